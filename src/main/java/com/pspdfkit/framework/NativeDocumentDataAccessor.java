/*
 * Gives int access to a NativeDocumentData by string key: read with a default, write, and remove.
 * Each call locks this accessor and passes the key through CommonUtils.checkNotNull before
 * touching the data.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeDocumentData;
import com.pspdfkit.framework.jni.NativeDocumentDataStore;

public class NativeDocumentDataAccessor {

    private final NativeDocumentData documentData;

    NativeDocumentDataAccessor(NativeDocumentDataStore documentDataStore, NativeDocumentData documentData) {
        this.documentData = documentData;
    }

    public int getInt(String key, int defaultValue) {
        synchronized (this) {
            CommonUtils.checkNotNull(key, "key");
            // A null result yields defaultValue; otherwise the Number is narrowed with intValue.
            Number data = documentData.getInt(key);
            return data != null ? data.intValue() : defaultValue;
        }
    }

    public void putInt(String key, int data) {
        synchronized (this) {
            CommonUtils.checkNotNull(key, "key");
            documentData.putInt(key, data);
        }
    }

    public void removeKey(String key) {
        synchronized (this) {
            CommonUtils.checkNotNull(key, "key");
            documentData.clearKey(key);
        }
    }
}
