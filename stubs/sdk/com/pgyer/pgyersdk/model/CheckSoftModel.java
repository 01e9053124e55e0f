package com.pgyer.pgyersdk.model;

/**
 * Stand-in for the Pgyer SDK's CheckSoftModel: the newer build a version check found.
 */
public class CheckSoftModel {

    public String buildVersion;
    public String buildUpdateDescription;
    public String downloadURL;
    public boolean needForceUpdate;
}
