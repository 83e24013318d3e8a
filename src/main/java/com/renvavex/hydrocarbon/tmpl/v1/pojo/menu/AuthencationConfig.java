package com.renvavex.hydrocarbon.tmpl.v1.pojo.menu;

/**
 * 授权设置. Parsed and kept as a whole; nothing reads its content yet.
 */
public class AuthencationConfig {
}
