/*
 * Serves metadata lookup and upload by building a new delegate on each call. The delegate is an
 * HTTP client when the server config has both a password and a path, and a
 * CarbonRecordMetadataClient otherwise. The constructor sets the program code on the config object
 * it is given, and that same object later goes to the HTTP client.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.hydrocarbon.hydops.devops.CarbonRecordMetadataClient;
import com.renvavex.hydrocarbon.hydops.devops.HttpMetadataClient;
import com.renvavex.hydrocarbon.hydops.devops.MetadataLookup;
import com.renvavex.hydrocarbon.hydops.devops.MetadataUploader;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;

/**
 * 元数据客户端包装类，根据服务器配置选择不同的实现.
 */
public class MetadataClient implements MetadataLookup, MetadataUploader {
    
    // ======================================================================
    // fields
    // ======================================================================
    private static String CODE_14172 = "hkua14172";
    private static String CODE_14173 = "hkua14173";
    private static String CODE_14175 = "hkua14175";
    private static String CODE_14178 = "hkua14178";
    private static String CODE_14180 = "hkua14180";
    private static String CODE_14325 = "hkua14325";
    
    /** The server config. */
    private ServerConfig serverConfig;
    
    /**
     * Instantiates a new metadata client.
     */
    public MetadataClient() {
    }
    
    /**
     * Instantiates a new metadata client.
     *
     * @param config
     *            the config
     */
    public MetadataClient(final ServerConfig config) {
        // config must be non-null here. The no-argument constructor leaves serverConfig null,
        // which sends every call to the default delegate.
        config.setProgramCode(HCMetadataSource.SOURCE_ID);
        this.serverConfig = config;
    }
    
    // ======================================================================
    // MetadataUploader
    // ======================================================================
    @Override
    public PostResponse uploadMetadata(final HCMetadata metadata) throws Exception {
        // Because a delegate is made per call, a change to the shared config object, such as
        // setting a password, takes effect on the next call.
        final MetadataUploader delegate = createDelegate();
        
        return delegate.uploadMetadata(metadata);
    }
    
    // ======================================================================
    // MetadataLookup
    // ======================================================================
    @Override
    public HCMetadata lookupMetadata(final Long programCode, final String version) {
        final MetadataLookup delegate = createDelegate();
        return delegate.lookupMetadata(programCode, version);
    }
    
    // ======================================================================
    // self-define method
    // ======================================================================
    /**
     * 创建代理对象：配置了密码和路径时使用服务器配置，否则使用默认实现.
     *
     * @param <T> the generic type
     * @return 代理对象
     */
    @SuppressWarnings("unchecked")
    private <T extends MetadataLookup & MetadataUploader> T createDelegate() {
        T ret;
        
        // All three checks must pass: a config with a path but a null password falls back to the
        // default client.
        if (this.serverConfig != null && this.serverConfig.getPassword() != null && this.serverConfig.getPath() != null) {
            // The cast is unchecked. A delegate class lacking either interface would fail with
            // ClassCastException at the caller's assignment, not here.
            ret = (T) new HttpMetadataClient(this.serverConfig);
        } else {
            ret = (T) new CarbonRecordMetadataClient();
        }
        
        return ret;
    }
    
}
