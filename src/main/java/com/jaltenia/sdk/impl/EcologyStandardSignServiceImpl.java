/*
 * Exposes the inherited standard-contract operations as subcompany-scoped variants. Each one
 * delegates straight to the matching superclass method and passes the subcompany ID as the last
 * argument. Contracts can be created from an uploaded file stream, from a template ID with its
 * parameter map, or from an HTML string, and the Long returned by create is passed through
 * unchanged. Signing, signing with the lpseal, downloading the archive or the document, and the
 * detail lookup follow the same pattern.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.EcologyStandardSignService;
import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.standard.ReceiveType;
import com.jaltenia.sdk.standard.Receiver;
import com.jaltenia.sdk.standard.StandardContract;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class EcologyStandardSignServiceImpl extends StandardSignServiceImpl implements EcologyStandardSignService {

    public EcologyStandardSignServiceImpl(EcologySDKClient sdkClient) {
        super(sdkClient);
    }

    @Override
    public void downloadBySubcompany(Long contractId, OutputStream outputZip,Long subcompanyId) throws BaseSdkException {
        super.download(contractId, outputZip, subcompanyId);
    }

    @Override
    public void downloadDocBySubcompany(Long contractId, OutputStream outputStream,Long subcompanyId) throws BaseSdkException {
        
        super.downloadDoc(contractId, outputStream, subcompanyId);
    }


    @Override
    public Long createBySubcompany(InputStream inputStream, String subject, List<Receiver> receivers, ReceiveType receiveType, Long subcompanyId) throws BaseSdkException {

        // Passes null as the fourth argument of create, and the template and HTML variants below
        // put null in the same position.
        return super.create(inputStream, subject, null, receivers, receiveType, subcompanyId);
    }

    @Override
    public Long createBySubcompany(Long templateId, Map<String, String> params, String subject, List<Receiver> receivers, ReceiveType receiveType, Long subcompanyId) throws BaseSdkException {
        
        return super.create(templateId, params, subject, null, receivers, receiveType, subcompanyId);
    }

    @Override
    public Long createBySubcompany(String html, String subject, List<Receiver> receivers, ReceiveType receiveType, Long subcompanyId) throws BaseSdkException {
        
        return super.create(html, subject, null, receivers, receiveType, subcompanyId);
    }


    @Override
    public void signBySubcompany(Long contractId, Long sealId, Stamper stamper, boolean acrossPage, Long subcompanyId) throws BaseSdkException {
        // acrossPage is forwarded as given. This class adds no checks of its own, so any
        // validation of contractId, sealId or stamper is left to the superclass.
        super.sign(contractId, sealId, stamper, acrossPage, subcompanyId);
    }

    @Override
    public void signLpsealBySubcompany(Long contractId, Stamper stamper,Long subcompanyId) throws BaseSdkException {
        super.signByLpseal(contractId, stamper, subcompanyId);
    }

    @Override
    public StandardContract detailBySubcompany(Long contractId, Long subcompanyId) throws BaseSdkException {
        
        return super.detail(contractId, subcompanyId);
    }


}
