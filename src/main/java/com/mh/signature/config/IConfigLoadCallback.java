/*
 * Receives a loaded config, or null and the exception on failure.
 */
package com.mh.signature.config;

import com.mh.signature.model.parse.Config;

public interface IConfigLoadCallback {
    void done(Config config, Exception exception);
}
