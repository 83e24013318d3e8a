/*
 * Cachable subclass with no members and no JPA mapping of its own.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

public class TemplateEntityTree extends Cachable
{
}
