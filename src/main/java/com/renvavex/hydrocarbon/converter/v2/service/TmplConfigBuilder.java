/*
 * Declares the conversions from template DTOs into config objects. Most builders take a TmplGroup,
 * a detail config or a Karui service, together with a set of action codes; the add, view and by-id
 * detail builders all return DtmplConfig. Beside the builders sit lookups keyed on a group: fields
 * and field groups come back as maps keyed by Long id, and actions and jumps come back as
 * collections.
 */
package com.renvavex.hydrocarbon.converter.v2.service;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplKaruiServ;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface TmplConfigBuilder {

    DtmplConfig buildDtmplConfig(TmplDtmplConfig config,Set<String> actionCodes);

    LtmplConfig buildLtmplConfig(TmplGroup tmplGroup,Set<String> actionCodes);

    /**
     * This builder is the only one here that takes no action codes.
     */
    TtmplConfig buildTtmplConfig(TmplGroup tmplGroup);

    SelectConfig buildSelectConfig(TmplGroup tmplGroup,Set<String> actionCodes);

    DtmplConfig buildAddDtmplConfig(TmplGroup tmplGroup,Set<String> actionCodes);

    DtmplConfig buildViewDtmplConfig(TmplGroup tmplGroup,Set<String> actionCodes);

    DtmplConfig buildDtmplConfigById(TmplGroup tmplGroup, Long dtmplId,Set<String> actionCodes);

    Map<Long, MStrucFieldVO> getFieldMap(TmplGroup group);

    Map<Long, MStrucFieldGroupVO> getFieldGroupMap(TmplGroup group);

    StatViewConfig buildStatViewConfig(TmplGroup tmplGroup,Set<String> actionCodes);

    Collection<ActionConfig> getActionConfigs(TmplGroup group);

    Collection<JumpConfig> getJumpConfigs(TmplGroup group);

    KaruiServConfig buildKaruiServConfig(TmplKaruiServ karuiServ,Set<String> actionCodes);
}
