/* Stand-in for Facebook's SDK: see FacebookSdk. */
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            // This object does nothing. Facebook's SDK instead returns a manager that passes
            // activity results on to the registered callbacks.
            return new CallbackManager() {
            };
        }
    }
}
