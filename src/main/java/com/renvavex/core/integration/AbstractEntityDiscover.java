/*
 * Provides the byte-content lookups shared by entity discoverers. Stored binary data is read from
 * the ConfigStore bean named RecordBytesDSImpl, which is fetched from the Spring context on every
 * call.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.panel.EntityDiscover;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.history.BinaryData;

public abstract class AbstractEntityDiscover implements EntityDiscover {

    @Override
    public byte[] discoverBytesInfo(String modelCode, String bytesCode) {
        BinaryData data;
        ConfigStore dataSource=(ConfigStore)SpringContextUtil.getBean("RecordBytesDSImpl");

        data=dataSource.query(modelCode,bytesCode);
        // No stored entry for the model code and bytes code yields null rather than an empty
        // array.
        if(null==data){
            return null;
        }

        return data.getData();
    }

    public BytesInfoVO discoverBytesInfo(BytesInfoVO bytesInfoVO) {
        ConfigStore dataSource=(ConfigStore)SpringContextUtil.getBean("RecordBytesDSImpl");
        byte[] body=bytesInfoVO.getBody();
        BinaryData data;

        // A body already present is kept and no lookup is made. Otherwise the store is queried,
        // and the body stays null if nothing is found.
        if(null==body) {
            data = dataSource.query(bytesInfoVO.getModelCode(), bytesInfoVO.getCode());
            if(null!=data){
                body=data.getData();
            }
        }

        // A new VO carrying the input's metadata is returned, so the caller's object is left
        // unmodified.
        BytesInfoVO vo=new BytesInfoVO(
                bytesInfoVO.getModelCode(),
                bytesInfoVO.getCode(),
                bytesInfoVO.getName(),
                bytesInfoVO.getSuffix(),
                bytesInfoVO.getSize_k(),
                body
        );

        return vo;
    }

    public BytesInfoVO trackBytesInfo(BytesInfoVO bytesInfoVO) {
        return discoverBytesInfo(bytesInfoVO);
    }
}
