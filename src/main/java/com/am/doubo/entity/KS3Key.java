/*
 * Holds three strings behind plain getters and setters; nothing here builds, checks or signs them,
 * and each stays null until its setter runs.
 */
package com.am.doubo.entity;

public class KS3Key {

    /**
     * Authorization : KSS <ACCESS_KEY>:<SIGNATURE>
     * objKey : upload/image/<name>.jpg
     * bucketName : <BUCKET_NAME>
     */

    private String Authorization;
    private String objKey;
    private String bucketName;

    public String getAuthorization() {
        return Authorization;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjKey() {
        return objKey;
    }

    /**
     * The parameter has the same name as the capitalized field, so this. is needed for the
     * assignment to reach the field.
     */
    public void setAuthorization(String Authorization) {
        this.Authorization = Authorization;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }
}
