/*
 * Empty type with no fields or methods; Model keeps one as its access-control value.
 */
package com.renvavex.hydrogenv2.serverless.huawei.pojo;

public class AccessControl {}
