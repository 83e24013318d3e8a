/*
 * Keeps one registry of configuration properties, keyed by property path, where each entry has a
 * label, an optional description, an order number and a default value. A static block fills the
 * registry when the class is first loaded, calling putProgramPropertyItem once per entry. Callers
 * then read entries through getPropertyItem or the whole map. Not every path constant is
 * registered; the datasource username and password, for example, are absent, so lookups of them
 * return null. Entries are shared objects, so a change made through setDefaultValue is seen by
 * every caller.
 */
package com.renvavex.hydrocarbon.bond.dto;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统环境配置属性条目
 *
 */
public class ProgramPropertyItem {
    static Logger logger = LoggerFactory.getLogger(ProgramPropertyItem.class);

    /**
     * Shared by all callers of this class; a put with an existing key replaces the earlier item,
     * and HashMap iteration follows no set order, so the order field is the only sequence an entry
     * carries.
     */
    private static final Map<String,ProgramPropertyItem> programPropertyItemMap = new HashMap<String,ProgramPropertyItem>();

    private String key;
    private String name;
    private String describe;
    private Integer order;
    /**
     * Typed as Object because registered defaults mix kinds: a String for the driver class,
     * Integers such as 900 for the token timeout, Boolean.FALSE for anonymous access, and null
     * where no default is given.
     */
    private Object defaultValue;

    public static final String propertySourceNameProp = "hydrocarbon.property-source-name";

    public static final String programNameProp = "hydrocarbon.programName";

    public static final String programCodeProp = "hydrocarbon.programCode";

    public static final String datasourceUrlProp = "spring.datasource.url";

    public static final String datasourceDriverClassNameProp = "spring.datasource.driver-class-name";

    public static final String datasourceUsernameProp = "spring.datasource.username";

    public static final String datasourcePasswordProp = "spring.datasource.password";

    public static final String datasourceMongodbUrlProp = "spring.datasource.mongodb.url";

    public static final String sameUserConcurrencyProp = "hydrocarbon.authority.same-user-concurrency";

    public static final String anonymousAccessProp="hydrocarbon.authority.anonymous-access";

    /**
     * Values for authorityModeProp; the default registered in the static block, "local", equals
     * authorityMode_local.
     */
    public static final String authorityMode_none = "none";

    public static final String authorityMode_local = "local";

    public static final String authorityMode_redis = "redis";

    /**
     * 权限模式，当前支持：none（无权限，表示运行在开放模式下）、local（本地权限）、redis（服务器集群权限）
     */
    public static final String authorityModeProp = "hydrocarbon.authority.running-mode";

    /**
     * 用户认证模式：1.默认自行认证；2.借用本地其他项目认证；3.调用服务认证；4.认证服务类。
     */
    public static final String userIdentifyModeProp = "hydrocarbon.authority.identify-mode";

    /**
     * 用户认证标识：用户认证模式为1时，为空；为2时为代理的项目编码；为3时为认证服务的url；为4时填写认证服务全类名。
     */
    public static final String userIdentifyMarkProp = "hydrocarbon.authority.identify-mark";

    /**
     * 登录时长: 单位：秒
     */
    public static final String tokenTimeoutProp = "hydrocarbon.authority.token-timeout";

    /**
     * 认证服务Redis主机
     */
    public static final String authorityRedisHostProp="hydrocarbon.authority.redis-host";

    /**
     * 认证服务Redis端口
     */
    public static final String authorityRedisPortProp="hydrocarbon.authority.redis-port";

    /**
     * 认证服务Redis密码
     */
    public static final String authorityRedisPasswordProp="hydrocarbon.authority.redis-password";

    /**
     * 默认登录用户（要保证数据安全性，请删除默认用户）
     */
    public static final String defaultUsernameProp="hydrocarbon.authority.default-username";

    /**
     * 默认登录密码（要保证数据安全性，请删除默认用户）
     */
    public static final String defaultPasswordProp="hydrocarbon.authority.default-password";

    /**
     * 数据缓存Redis主机
     */
    public static final String datacacheRedisHostProp="hydrocarbon.datacache.redis-host";

    /**
     * 数据缓存Redis端口
     */
    public static final String datacacheRedisPortProp="hydrocarbon.datacache.redis-port";

    /**
     * 数据缓存Redis密码
     */
    public static final String datacacheRedisPasswordProp="hydrocarbon.datacache.redis-password";

    /**
     * HC元数据版本
     */
    public static final String hcMetadataKeyProp = "hydrocarbon.metadata.hc-metadata-key";

    /**
     * 文件存储位置：当前支持，1为存在数据库；2为存在本地文件；3为存储文件服务
     */
    public static final String fileStorageModeProp = "hydrocarbon.data.file-mode";

    /**
     * 文件存储位置,为1时无需填写；为2时存储根目录，默认为工作目录下的kuangkie文件夹中；为3时存储服务url
     */
    public static final String fileStoragePathProp = "hydrocarbon.data.file-path";

    /**
     * 访问日志：为0时记录当天，为-1时不记录，大于0时，记录日志并保留此天数
     */
    public static final String logVisitProp = "hydrocarbon.devops.log-visit";

    public static final String devopsUsernameProp = "hydrocarbon.devops.username";

    public static final String devopsPasswordProp = "hydrocarbon.devops.password";


    public static final String bizServiceUrlProp="hydrocarbon.business.service-url";

    static {
        // Order numbers run from 1 to 23 with no repeats; the fourth argument is the description,
        // null when there is none, and the last is the default value, null when unset.
        putProgramPropertyItem(programNameProp,1,"项目名称",null,null);
        putProgramPropertyItem(programCodeProp,2,"项目编码",null,null);

        putProgramPropertyItem(datasourceUrlProp,3,"关系数据库URL",null,null);
        putProgramPropertyItem(datasourceDriverClassNameProp,4,"关系数据库驱动",null,"org.sqlite.JDBC");

        putProgramPropertyItem(datasourceMongodbUrlProp,5,"MongodbURL",null,null);

        putProgramPropertyItem(sameUserConcurrencyProp,6,"相同用户并发数","默认为2",2);

        putProgramPropertyItem(anonymousAccessProp,7,"运行匿名访问","如果项目配置了默认用户和密码，系统会优先使用默认用户登录",Boolean.FALSE);

        putProgramPropertyItem(authorityModeProp,8,"权限管理模式","none:无权限，local：本地模式(默认)，redis：redis多服务器模式，ridis模式需要配置认证缓存Redis连接信息。默认为local","local");

        // The Integer default 1 selects the first identify mode listed in the description.
        putProgramPropertyItem(userIdentifyModeProp,9,"用户认证模式","1.默认自行认证 2.借用本地其他项目认证,3.调用服务认证，4.认证服务类。默认为1。",1);

        putProgramPropertyItem(userIdentifyMarkProp,10,"用户认证标识","用户认证模式,为1时无需填写;为2时填写代理的项目编码;为3时填写认证服务的url;为4时填写认证服务全类名。",null);

        putProgramPropertyItem(tokenTimeoutProp,11,"用户Token过期时长(秒)","默认为900秒",900);

        putProgramPropertyItem(authorityRedisHostProp,12,"认证缓存Redis主机",null,null);
        putProgramPropertyItem(authorityRedisPortProp,13,"认证缓存Redis端口",null,null);

        putProgramPropertyItem(datacacheRedisHostProp,14,"业务数据缓存Redis主机",null,null);

        putProgramPropertyItem(datacacheRedisPortProp,15,"业务数据缓存Redis端口",null,null);

        putProgramPropertyItem(hcMetadataKeyProp,16,"HC元数据版本",null,null);

        putProgramPropertyItem(fileStorageModeProp,17,"文件存储位置","取1为存在数据库；取2为存在本地文件；取3为存在文件服务。默认为2",2);

        putProgramPropertyItem(fileStoragePathProp,18,"文件存储路径","文件存储位置,为1时无需填写；为2时存储根目录，默认为工作目录下的kuangkie文件夹中；为3时存储服务url",null);

        putProgramPropertyItem(logVisitProp,19,"访问日志","访问日志为0时记录当天；为-1时不记录；大于0时，记录日志并保留此天数。默认为-1",-1);

        putProgramPropertyItem(devopsUsernameProp,20,"运维用户名",null,null);

        putProgramPropertyItem(bizServiceUrlProp,21,"业务服务URL",null,null);

        putProgramPropertyItem(defaultUsernameProp,22,"默认用户名",null,null);
        putProgramPropertyItem(defaultPasswordProp,23,"默认用户密码",null,null);

    }

    /**
     * Builds a fresh item and stores it under key, replacing any item already there; name and
     * describe are both Strings, so swapping those two arguments would still compile but store
     * them in the wrong fields.
     */
    public static void putProgramPropertyItem(String key,Integer order,String name,String describe,Object defaultValue) {
        programPropertyItemMap.put(key,new ProgramPropertyItem(key,order,name,describe,defaultValue));
    }

    /**
     * Returns the registry itself, not a copy, so a put or remove done by a caller changes what
     * getPropertyItem finds afterwards.
     */
    public static Map<String,ProgramPropertyItem>  getProgramPropertyItemMap() {
        return programPropertyItemMap;
    }

    /**
     * Exact-key lookup that returns null for any key never registered, such as
     * datasourcePasswordProp.
     */
    public static ProgramPropertyItem getPropertyItem(String property){
        return  programPropertyItemMap.get(property);
    }

    public ProgramPropertyItem(String key,Integer order, String name, String describe,Object defaultValue) {
        this.key = key;
        this.name = name;
        this.order=order;
        this.describe = describe;
        this.defaultValue=defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public Integer getOrder() {
        return order;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Changes the shared registry entry in place, so the new default is what every later
     * getPropertyItem caller reads for that key.
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
