package com.renvavex.core.d.recorddatasource;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.metadata.MetadataFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceLocator {

    private static final Logger log = LoggerFactory.getLogger(DataSourceLocator.class);

    /**
     * Looks first for a bean named model code plus the current program code, e.g. model "m" with
     * program 7 gives "m7", then plus the default program code. It then falls back to the bare model code.
     */
    private static <T> T findBean(String modelCode, Class<T> tClass) {
        T bean = SpringContextUtil.getBean(modelCode + MetadataFacade.getProgramCode().toString(), tClass);
        if (bean == null) {
            Long programCode = MetadataFacade.getDefaultProgramCode();
            bean = SpringContextUtil.getBean(modelCode + programCode.toString(), tClass);
        }
        if (bean == null) {
            bean = SpringContextUtil.getBean(modelCode, tClass);
        }
        return bean;
    }

    /**
     * Never returns null. A missing bean logs a warning and yields a new
     * NullServiceModelDataSource on each call.
     */
    public static ServiceModelDataSource getDataSource(String model) {
        ServiceModelDataSource dataSource = findBean(model, ServiceModelDataSource.class);
        if (dataSource != null)
            return dataSource;

        log.warn("Implementation of ServiceRecordDataSource not found for ServiceModel {}.", model);
        return new NullServiceModelDataSource();
    }
}
