/*
 * Identifies a signer by subcompany ID. getInstance wraps an ID, which may be null, and getType
 * always reports SignerType.SUBCOMPANY.
 */
package com.jaltenia.sdk.signer;

public class Subcompany implements Signer {
    private Long id;

    public static Subcompany getInstance(Long id) {
        Subcompany subcompany = new Subcompany();
        subcompany.setId(id);
        return subcompany;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public SignerType getType() {
        return SignerType.SUBCOMPANY;
    }

}
