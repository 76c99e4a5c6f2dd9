package com.jaltenia.sdk.seal;

/**
 * Constant names are parsed from the service's status string with valueOf.
 */
public enum ApplyStatus {
    /**
     * 未审核
     */
    UNCHECK,
    /**
     * 审核通过
     */
    PASS,
    /**
     * 拒绝
     */
    REJECT,
    /**
     * 删除
     */
    DELETE
}
