/*
 * Declares how page configs are built from cached v1 templates. Most methods take a TemplateGroup
 * and build one kind of config from it: list and select configs, per-auth list and select options,
 * action and jump configs, and the general, view and add detail configs. Stat views and karui
 * services have their own inputs. getFieldVos and getFieldGroupVos expose structure metadata keyed
 * by id, and toDtmplConfig converts a single detail template.
 */
package com.renvavex.hydrocarbon.tmpl.service;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carbonmodel.adapter.SelectOption;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServ;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Builds the page configs of cached (v1) templates: list, select, stat view, detail, action and
 * jump configs of a template group, and karui service configs.
 */
public interface TemplateConfigService {

    LtmplConfig getListConfig(TemplateGroup group);

    /**
     * True when the group's list template has criteria reserved to some auth.
     */
    boolean hasAuthCriterias(TemplateGroup group);

    /**
     * One list config per auth code that owns criteria, named by that code.
     */
    List<SelectOption> getAuthListConfigs(TemplateGroup group);

    /**
     * Select-side counterpart of getAuthListConfigs, also returned as SelectOption entries.
     */
    List<SelectOption> getAuthSelectConfigs(TemplateGroup group);

    SelectConfig getSelectConfig(TemplateGroup group);

    StatViewConfig getStatViewConfig(TemplateStatView statView);

    Collection<ActionConfig> getActionConfigs(TemplateGroup group);

    Collection<JumpConfig> getJumpConfigs(TemplateGroup group);

    /**
     * Produces a KaruiServConfig, the type KaruiServMatcher holds and turns into JSON.
     */
    KaruiServConfig getKaruiServConfig(KaruiServ karuiServ);

    DtmplConfig getDtmplConfig(TemplateGroup group);

    /**
     * View and add variants of getDtmplConfig; all three return a DtmplConfig for the same group.
     */
    DtmplConfig getViewDtmplConfig(TemplateGroup group);

    DtmplConfig getAddDtmplConfig(TemplateGroup group);

    Map<Long, MStrucFieldVO> getFieldVos(TemplateGroup group);

    Map<Long, MStrucFieldGroupVO> getFieldGroupVos(TemplateGroup group);

    DtmplConfig toDtmplConfig(TemplateDetailTemplate template);
}
