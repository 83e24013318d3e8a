package com.renvavex.hydrogenv2.serverless.huawei.pojo;

/**
 * The specification part of a serverless component Model. Like AccessControl it carries no
 * settings of its own here; Model only stores and returns it.
 */
public class Spec {}
