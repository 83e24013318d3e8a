/*
 * Serves the per-user menus under /v3/menu. Every endpoint starts from the menu map that
 * ApiTmplConfigProvider builds for the calling user. Most endpoints pick one named entry from that
 * map and return it as "l2Menus". /fast-menu returns the whole map. /blocks resolves which block
 * menu should be active and returns it together with the full block list.
 */
package com.renvavex.hydrocarbon.controller.config;

import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "/v3/menu" })
public class V3MenuController
{
    private static Logger logger = LoggerFactory.getLogger(V3MenuController.class);
    @Resource
    ApiTmplConfigProvider tJsonService;

    @RequestMapping(path = "/messagebar")
    public ResponseJSON getMessageBar(ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        // The key passed to get decides which menu group is returned. The message bar reads
        // "MessageBar", the faceplate reads "QuickQueryBar", simple charts read "SimpleChart" and
        // the statistics faceplate reads "QuickPanel".
        jRes.putObj("l2Menus", tJsonService.getApiMenuMap(user).get("MessageBar"));
        return jRes;
    }

    @RequestMapping(path = "/faceplate")
    public ResponseJSON getFacePlate(ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        jRes.putObj("l2Menus", tJsonService.getApiMenuMap(user).get("QuickQueryBar"));
        return jRes;
    }

    @RequestMapping(path = "/simple-charts")
    public ResponseJSON getSimpleCharts(ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        List<MenuBase> l2Menus;
        l2Menus = tJsonService.getApiMenuMap(user).get("SimpleChart");
        jRes.putObj("l2Menus", l2Menus);
        return jRes;
    }

    @RequestMapping(path = "/fast-menu")
    public ResponseJSON getFastMenu(ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        // Unlike the other endpoints, this one sends the entire menu map so the client can pick
        // groups itself, and it uses the key "fastMenu".
        jRes.putObj("fastMenu", tJsonService.getApiMenuMap(user));
        return jRes;
    }

    @RequestMapping(path = "/faceplate-statistic")
    public ResponseJSON getFaceplateStatistic(ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        List<MenuBase> l2Menus = tJsonService.getApiMenuMap(user).get("QuickPanel");
        jRes.putObj("l2Menus", l2Menus);
        return jRes;
    }

    // Picks the active block in order of precedence: the block owning l2MenuId if that menu
    // exists, otherwise blockId, otherwise the first block the user can see.
    @RequestMapping(path = "/blocks")
    public ResponseJSON getBlocks(Long blockId, Long l2MenuId, ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        List<BlockMenu> blocks = tJsonService.getApiBlockMenus(user);
        BlockMenu block = tJsonService.getApiBlockMenu(blockId, user);
        // A found level-2 menu overrides blockId. For example, blockId=7 with l2MenuId=12 whose
        // menu belongs to block 9 selects block 9. An unknown l2MenuId leaves the blockId lookup
        // in place.
        if (l2MenuId != null)
        {
            Level2Menu l2Menu = tJsonService.getApiLevel2Menu(l2MenuId, user);
            if (l2Menu != null)
            {
                Long l2MenuBlockId = l2Menu.getBlockId();
                block = tJsonService.getApiBlockMenu(l2MenuBlockId, user);
            }
        }

        // If neither id resolved a block, the first entry of the user's block list is the
        // fallback. An empty list leaves block null.
        if (block == null && blocks.size() > 0)
        {
            block = blocks.get(0);
        }
        // With no block at all, only the list is returned, without blockId, l2MenuId or
        // programName.
        if (block == null)
        {
            jRes.putObj("blocks", blocks);
        }
        else
        {
            jRes.put("blockId", block.getId() + "");
            // l2MenuId is echoed as given, or as an empty string when absent. It is echoed even
            // when no level-2 menu was found for it.
            jRes.put("l2MenuId", l2MenuId == null ? "" : l2MenuId + "");
            jRes.putObj("blocks", blocks);
            jRes.putObj("programName", ProgramEnvironment.INSTANCE.getCurrentEnvironment().getProgramName());
        }

        return jRes;
    }
}
