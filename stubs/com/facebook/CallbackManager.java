// Stand-in for the Facebook SDK: CallbackManager (only a field type).
package com.facebook;

public interface CallbackManager {
}
