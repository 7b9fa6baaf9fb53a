/*
 * Callback reporting a success flag together with a resulting File.
 */
package app.listener;

import java.io.File;

public interface FileResultListener
{
    void result(boolean result, File audio);
}
