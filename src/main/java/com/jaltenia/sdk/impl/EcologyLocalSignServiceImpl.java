/*
 * Signs a document stream locally for a subcompany by wrapping the inherited sign call. With no
 * seal or stamper it signs with no visible appearance. Otherwise it fetches the seal data through
 * the inherited sealService and builds a visible Signature from it.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.EcologyLocalSignService;
import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.pdf.Signature;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.signer.Subcompany;
import com.jaltenia.sdk.utils.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;

public class EcologyLocalSignServiceImpl extends LocalSignServiceImpl implements EcologyLocalSignService {
    public EcologyLocalSignServiceImpl(EcologySDKClient sdkClient) {
        super(sdkClient);
    }

    @Override
    public void signBySubcompany(InputStream input, OutputStream output, Long subcompanyId, Long sealId, Stamper stamper) throws BaseSdkException {
        if (input == null || output == null) {
            throw new BaseSdkException("输入/输出文件流未实例化");
        }
        // A missing sealId or stamper is not an error: either one being null falls back to an
        // invisible signature.
        if (sealId == null || stamper == null) {
            super.sign(input, output, Signature.noAppearance(), Subcompany.getInstance(subcompanyId), subcompanyId);
            return;
        }
        String sealData = sealService.findSeal(sealId);
        if (StringUtils.isBlank(sealData)) {
            throw new BaseSdkException("未查找到指定的印章数据");
        }
        Signature signature = new Signature(sealId, sealData, stamper);
        super.sign(input, output, signature, Subcompany.getInstance(subcompanyId), subcompanyId);
    }
}
