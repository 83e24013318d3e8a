/*
 * Marked as a Spring component so that its static block runs once when the class is initialized,
 * handing a new MetadataConverter to the registry singleton.
 */
package com.renvavex.carbonmodel.config;

import com.renvavex.carbonmodel.convert.MetadataConverter;
import com.renvavex.hydrocarbon.metadata.impl.MetadataHandlerRegistry;

import org.springframework.stereotype.Component;

@Component
public class CarbonmodelAppConfig {
    //类加载时把元数据转换器交给元数据处理器注册表
    static {
        MetadataHandlerRegistry.getInstance().resolveKey(new MetadataConverter());
    }
}
