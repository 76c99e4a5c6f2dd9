/*
 * Carries a seal application's review status and the approved seal's ID, which
 * SealApplyServiceImpl.getStatus sets only on PASS.
 */
package com.jaltenia.sdk.seal;

public class SealApplyStatus {
    /**
     * 审核状态
     */
    private ApplyStatus status;

    /**
     * 当审核通过后，返回印章ID。
     */
    private Long sealId;


    public ApplyStatus getStatus() {
        return status;
    }

    public void setStatus(ApplyStatus status) {
        this.status = status;
    }

    public Long getSealId() {
        return sealId;
    }

    public void setSealId(Long sealId) {
        this.sealId = sealId;
    }

}
