/*
 * Adds nothing to CloudBaseParserBean, so a reply parsed into it carries only the inherited
 * fields.
 */
package com.hm.ztiancloud.domains;

public class UploadFileParserBean extends CloudBaseParserBean {
}
