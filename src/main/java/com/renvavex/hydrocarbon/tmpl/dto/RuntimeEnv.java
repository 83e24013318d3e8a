/*
 * Bean form of one runtime-environment record, holding the title, url and login of a publish
 * target. Each field except id is bound to a record attribute by its @Attribute code.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;

/**
 * 运行环境: a server that metadata can be published to, with its login; a record of the development program's
 * model hgvbe6524 (MetadataManager.publish reads it as this bean).
 */
@CarbonRecord("hgvbe6524")
public class RuntimeEnv {

    private Long id;
    @Attribute("hgvb6525")
    private String title;
    @Attribute("hgvb6526")
    private String url;
    /**
     * username and password together form the login used with url.
     */
    @Attribute("hgvb6527")
    private String username;
    @Attribute("hgvb6529")
    private String password;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
