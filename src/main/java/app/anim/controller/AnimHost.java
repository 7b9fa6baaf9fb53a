/*
 * Declares only the nested Listener callback that receives each AnimState update.
 */
package app.anim.controller;

import app.anim.value.AnimState;

/** The view an animator drives. */
public interface AnimHost {

    /** Told each new value of the animated span. */
    interface Listener {
        void onValueUpdated(AnimState state);
    }
}
