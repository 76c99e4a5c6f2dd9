/*
 * Submits a seal image for approval and later reads the outcome, both through the client's service
 * call. applySeal posts the name and the image stream and returns the applyId from the JSON reply.
 * getStatus sends that ID and maps the reply to a SealApplyStatus. Transport failures become
 * HttpException, and any problem while reading a reply becomes ServiceException.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.SealApplyService;
import com.jaltenia.sdk.exception.HttpException;
import com.jaltenia.sdk.exception.ServiceException;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.sdk.seal.ApplyStatus;
import com.jaltenia.sdk.seal.SealApplyStatus;
import com.jaltenia.sdk.utils.StreamFile;
import com.jaltenia.tools.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

public class SealApplyServiceImpl implements SealApplyService {

    private final String applyPath = "/sealapply";
    private final String statusPath = "/sealapply/status";
    protected EcologySDKClient sdkClient;

    public SealApplyServiceImpl(EcologySDKClient sdkClient) {
        this.sdkClient = sdkClient;
    }

    @Override
    public Long applySeal(String sealName, InputStream inputStream,Long subcompanyId) {
        HttpParamers httpParamers = HttpParamers.httpPostParamers();
        httpParamers.addParam("name", sealName);
        httpParamers.addFile("data", new StreamFile(inputStream));
        // subcompanyId is optional: when it is null, the parameter is left out of the request
        // instead of being sent empty.
        if (subcompanyId != null) {
            httpParamers.addParam("subcompanyId", String.valueOf(subcompanyId));
        }
        String response = null;
        try {
            response = sdkClient.service(applyPath, httpParamers);
        } catch (Exception e) {
            throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            Map<String, Object> result = jsonObject.toMap();
            if (result == null || result.isEmpty()) {
                throw new ServiceException("远程服务返回的数据无法解析");
            }
            // The casts expect code to be parsed as an Integer and applyId as a JSON string. Any
            // other type raises ClassCastException, which the catch below turns into a
            // ServiceException.
            Integer code = (Integer)result.get("code");
            if (code == null || code != 0) {
                throw new ServiceException((String)result.get("message"));
            }
            return Long.valueOf((String)result.get("applyId"));
        } catch (Exception e) {
            throw new ServiceException("返回结果异常,response:" + response, e);
        }
    }

    @Override
    public SealApplyStatus getStatus(Long applyId) {
        HttpParamers httpParamers = HttpParamers.httpGetParamers();
        httpParamers.addParam("applyId", String.valueOf(applyId));
        String response = null;
        try {
            response = sdkClient.service(statusPath, httpParamers);
        } catch (Exception e) {
            throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            Map<String, Object> result = jsonObject.toMap();
            if (result == null || result.isEmpty()) {
                throw new ServiceException("远程服务返回的数据无法解析");
            }
            Integer code = (Integer)result.get("code");
            if (code == null || code != 0) {
                throw new ServiceException((String)result.get("message"));
            }
            SealApplyStatus sealApplyStatus = new SealApplyStatus();
            // valueOf needs the status text to match a constant name exactly, so unknown or null
            // text throws and is wrapped below.
            ApplyStatus status = ApplyStatus.valueOf((String)result.get("status"));
            // sealId is read only for PASS. For UNCHECK, REJECT or DELETE it stays null.
            if (status == ApplyStatus.PASS) {
                sealApplyStatus.setSealId(Long.valueOf((String)result.get("sealId")));
            }
            sealApplyStatus.setStatus(status);
            return sealApplyStatus;
        } catch (Exception e) {
            throw new ServiceException("返回结果异常,response:" + response, e);
        }
    }
}
