/*
 * Builds a permission-filtered side-menu tree for a template by turning cached block, level-1 and
 * level-2 definitions into BlockMenu, Level1Menu and Level2Menu objects. buildBlockMenus fetches
 * the blocks from the TemplateCache and passes each to convertBlock. convertBlock checks the block
 * and each level-1 menu against the PermissionChecker with the caller's AuthsVO, then hands
 * level-2 lists to convertLevel2Menus, which calls convertLevel2Menu per entry. An unauthorized
 * node is dropped together with its children, and the TmplConfigProvider supplies each level-2
 * menu's default criteria.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level1Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.service.MenuBuilderApi;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuBlock;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel1Menu;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel2Menu;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SideMenuAssembler implements MenuBuilderApi {

    private static Logger logger = LoggerFactory.getLogger(SideMenuAssembler.class);

    private TemplateCache menuSource;

    private PermissionChecker permissionChecker;

    private TmplConfigProvider metadataService;

    public SideMenuAssembler(TemplateCache menuSource, PermissionChecker permissionChecker,
                             TmplConfigProvider metadataService) {
        this.menuSource = menuSource;
        this.permissionChecker = permissionChecker;
        this.metadataService = metadataService;
    }

    @Override
    public final Level2Menu convertLevel2Menu(SideMenuLevel2Menu menuId, AuthsVO authsVO) {
        Level2Menu level2Menu = null;
        // Returns null when the input is null or not fully authorized; otherwise copies the
        // display fields one by one.
        if (menuId != null && permissionChecker.isAllAuthorized(menuId.getId(), authsVO)) {
            // 基础数据
            level2Menu = new Level2Menu();
            level2Menu.setId(menuId.getId());
            level2Menu.setTitle(menuId.getTitle());
            level2Menu.setOrder(menuId.getOrder());
            level2Menu.setTip(menuId.getDescribe());
            level2Menu.setDisplayTotal(menuId.isDisplayTotal());
            level2Menu.setCustomPath(menuId.getCustomPagePath());
            level2Menu.setPageType(menuId.getPageType());
            // A menu is hidden only when its page type equals this literal; convertLevel2Menus
            // drops hidden menus, but a direct caller of this method still receives them.
            level2Menu.setHidden("隐藏".equals(menuId.getPageType()));

            // blockId
            SideMenuLevel1Menu i1Menu = menuSource.getMenuLevel1(menuId.getSideMenuLevel1Id());
            if (i1Menu != null) {
                level2Menu.setBlockId(i1Menu.getBlockId());
            }

            // 二级菜单自定义字段
            SelectConfig selectConfig = metadataService.getSelectConfig(menuId.getId(), authsVO);
            if (selectConfig != null) {
                level2Menu.setDefaultCriteriaValue(selectConfig.getDefaultCriteriaValue());
            }
        }
        return level2Menu;
    }

    @Override
    public final List<BlockMenu> buildBlockMenus(String tmplId, AuthsVO authsVO) {
        List<BlockMenu> blockMenus = new ArrayList<>();
        // The result is iterated without a null check, so the cache must return a list, possibly
        // empty, for the template id.
        List<SideMenuBlock> menuBlocks = menuSource.getMenuBlocks(tmplId);
        for (SideMenuBlock block : menuBlocks) {
            BlockMenu blockMenu = convertBlock(block, authsVO);
            if (blockMenu != null) {
                blockMenus.add(blockMenu);
            }
        }
        return blockMenus;
    }

    @Override
    public final BlockMenu convertBlock(SideMenuBlock sideMenuBlock, AuthsVO authsVO) {
        // sideMenuBlock must be non-null; a null return for an unauthorized block is what
        // buildBlockMenus skips.
        if (!permissionChecker.isAllAuthorized(sideMenuBlock.getId(), authsVO)) {
            return null;
        }

        BlockMenu blockMenu = new BlockMenu();
        blockMenu.setId(sideMenuBlock.getId());
        blockMenu.setTitle(sideMenuBlock.getTitle());
        blockMenu.setOrder(sideMenuBlock.getOrder());

        // With no level-1 list the block keeps L1Menus unset rather than an empty list, so callers
        // must handle both null and empty.
        if(sideMenuBlock.getL1Menus()==null){
            return blockMenu;
        }

        List<Level1Menu> level1Menus = new ArrayList<>();
        blockMenu.setL1Menus(level1Menus);
        for (SideMenuLevel1Menu i1Menu : sideMenuBlock.getL1Menus()) {
            if (permissionChecker.isAllAuthorized(i1Menu.getId(), authsVO)) {
                Level1Menu level1Menu = new Level1Menu();
                level1Menu.setId(i1Menu.getId());
                level1Menu.setTitle(i1Menu.getTitle());
                level1Menu.setTip(i1Menu.getDescribe());
                level1Menu.setOrder(i1Menu.getOrder());
                level1Menus.add(level1Menu);

                // An authorized level-1 menu is kept even without level-2 entries; its L2Menus
                // then stays unset.
                if (i1Menu.getLevel2s() == null) {
                    continue;
                }
                List<MenuBase> menuBases = convertLevel2Menus(i1Menu.getLevel2s(), authsVO);
                List<Level2Menu> l2Menus = new ArrayList<>();
                for (MenuBase base : menuBases) {
                    // The cast holds because convertLevel2Menus only ever adds Level2Menu
                    // instances.
                    l2Menus.add((Level2Menu) base);
                }
                level1Menu.setL2Menus(l2Menus);
            }
        }

        return blockMenu;
    }

    @Override
    public final List<MenuBase> convertLevel2Menus(List<SideMenuLevel2Menu> menus, AuthsVO authsVO) {
        List<MenuBase> level2Menus = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (menus == null || menus.isEmpty()) {
            return level2Menus;
        }

        for (SideMenuLevel2Menu menu : menus) {
            Level2Menu level2Menu = convertLevel2Menu(menu, authsVO);
            // For example, three inputs where one is unauthorized and one has the hidden page type
            // yield a list of one menu.
            if (level2Menu != null && !level2Menu.isHidden()) {
                level2Menus.add(level2Menu);
            }
        }

        return level2Menus;
    }
}
