/*
 * Empty subclass of ViewModelBase with no state or behaviour of its own.
 */
package reader.page;

import ui.base.ViewModelBase;

public class ReaderDefaults extends ViewModelBase {
}
