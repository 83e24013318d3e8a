/*
 * Builds the menu tree a user may see from the template menu definitions held in a TmplCache. The
 * public methods pick top-level block menus, a single block or a single level-2 menu from the
 * cache. buildBlockMenu nests at most one layer of sub-blocks, and buildMenus and buildLevel2Menu
 * turn each level-2 definition into a Level2Menu only when PermissionChecker.isAllAuthorized
 * accepts its id. Each list is sorted by its order value, and sub-blocks or top-level blocks left
 * with no visible entries are dropped from the lists that hold them.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.converter.v2.service.MenuService;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-call state: each public call reads the cache again, so a change in the cache shows
 * up on the next call.
 */
public class MenuBuilder implements MenuService {

    private static Logger log = LoggerFactory.getLogger(MenuBuilder.class);

    /**
     * Source of the block and level-2 menu definitions; it is only read here.
     */
    private TmplCache tmplRepository;

    private PermissionChecker permissionChecker;

    /**
     * Supplies the per-user SelectConfig whose default criteria value is copied onto each visible
     * level-2 menu.
     */
    private TmplConfigProvider selectConfigService;

    public MenuBuilder(TmplCache tmplRepository, PermissionChecker permissionChecker,
                       TmplConfigProvider selectConfigService) {
        this.tmplRepository = tmplRepository;
        this.permissionChecker = permissionChecker;
        this.selectConfigService = selectConfigService;
    }

    /**
     * Returns null for a null definition or when isAllAuthorized rejects the menu id, and callers
     * treat null as "not visible".
     */
    private Level2Menu buildLevel2Menu(TmplLevel2Menu l2MenuConfig, AuthsVO auths){
        if (l2MenuConfig==null){
            return null;
        }
        Level2Menu l2Menu = null;
        boolean hasLevel2MenuAcess = permissionChecker.isAllAuthorized(l2MenuConfig.getId(), auths);
        if (hasLevel2MenuAcess){
            l2Menu = new Level2Menu();
            l2Menu.setId(l2MenuConfig.getId());
            l2Menu.setTitle(l2MenuConfig.getTitle());
            l2Menu.setOrder(l2MenuConfig.getOrder());
            l2Menu.setTip(l2MenuConfig.getTip());
            l2Menu.setDisplayTotal(l2MenuConfig.isDisplayTotal());
            l2Menu.setCustomPath(l2MenuConfig.getCustomPagePath());
            // The page type id is stored as a display title through titleOf, so an id titleOf
            // doesn't list leaves the page type null.
            l2Menu.setPageType(titleOf(l2MenuConfig.getPageType()));
            l2Menu.setCronString(l2MenuConfig.getCronString());
            l2Menu.setHiddenOnDisabled(l2MenuConfig.isHiddenOnDisabled());
            l2Menu.setBlockId(l2MenuConfig.getBlockId());
            l2Menu.setHidden(l2MenuConfig.isHidden());

            // Looked up with the same authorities; when no config comes back, the default criteria
            // value stays unset.
            SelectConfig defaultCriteriaType = this.selectConfigService.getSelectConfig(l2MenuConfig.getId(), auths);
            if (defaultCriteriaType!=null){
                l2Menu.setDefaultCriteriaValue(defaultCriteriaType.getDefaultCriteriaValue());
            }


        }
        return l2Menu;
    }

    /**
     * Maps a page-type id to a fixed display title; a null id falls back to the same title as the
     * first listed id, and any id not listed yields null. Example: titleOf(null) and
     * titleOf(274287525035286528L) both return "列表".
     */
    public static String titleOf(Long pageTypeId){
        if (pageTypeId==null){
            return "列表";
        }
        if(pageTypeId.equals(274287525035286528L)){
            return "列表";
        }
        if (pageTypeId.equals(274287578722377728L)){
            return "添加";
        }
        if (pageTypeId.equals(274287550805090304L)){
            return "编辑";
        }
        if (pageTypeId.equals(274287606639665152L)){
            return "详情";
        }
        if (pageTypeId.equals(318703757528178688L)){
            return "编辑或添加";
        }
        if (pageTypeId.equals(320019748392574976L)){
            return "树";
        }
        return null;
    }
    @Override
    public final Level2Menu getLevel2Menu(final Long l2MenuId, AuthsVO auths) {
        // A null id returns before the cache is touched; if the cache returns null for the id,
        // buildLevel2Menu also yields null.
        if (l2MenuId == null){
            return null;
        }
        return this.buildLevel2Menu(tmplRepository.getLevel2Menu(l2MenuId), auths);
    }

    @Override
    public final List<BlockMenu> getBlockMenus(final String uri, AuthsVO auths) {
        // Only root block menus, those with no parent, are built here; child blocks are reached
        // through their parent's sub-block list.
        List<BlockMenu> result = new ArrayList<BlockMenu>();
        List<TmplBlockMenu> blockMenus = tmplRepository.getBlockMenus();
        for (TmplBlockMenu blockMenu : blockMenus) {
            if (blockMenu.getParent() == null){
                BlockMenu item = this.buildBlockMenu(blockMenu,auths);
                // A root block whose item list came out empty, because every menu was denied or
                // hidden, is left out.
                if (item.getItems() != null && !item.getItems().isEmpty()) {
                    result.add(item);
                }
            }
        }

        // Sorts ascending by order; when either order is null the comparator returns 1 for the
        // left-hand block.
        result.sort(new Comparator<BlockMenu>() {
            @Override
            public int compare(BlockMenu lhf, BlockMenu rhf) {
                Long lhfOrder = lhf.getOrder();
                Long rhfOrder = rhf.getOrder();
                if (lhfOrder != null && rhfOrder != null) {
                    return lhfOrder.compareTo(rhfOrder);
                } else {
                    return 1;
                }
            }
        });
        return result;
    }

    /**
     * Merges the block's sub-blocks and its own level-2 menus into one item list. Sub-blocks are
     * expanded one level only: each one contributes its level-2 menus but not its own sub-blocks.
     * Example: a block with sub-block S, whose two menus are both denied, and one permitted menu M
     * yields items [M].
     */
    private  BlockMenu buildBlockMenu(TmplBlockMenu tmplBlockMenu,AuthsVO  auths){
        BlockMenu blockMenu = new BlockMenu();
        blockMenu.setId(tmplBlockMenu.getId());
        blockMenu.setTitle(tmplBlockMenu.getTitle());
        blockMenu.setOrder(tmplBlockMenu.getOrder());

        List<MenuBase> items = new ArrayList<MenuBase>();
        if (tmplBlockMenu.getSubBlockMenus()!=null){
            for (Long subBlockId:tmplBlockMenu.getSubBlockMenus()){
                // Sub-block ids the cache returns null for are skipped.
                TmplBlockMenu subBlockMenu = tmplRepository.getBlockMenu(subBlockId);
                if (subBlockMenu!=null){
                    BlockMenu item = new BlockMenu();
                    item.setId(subBlockMenu.getId());
                    item.setTitle(subBlockMenu.getTitle());
                    item.setTip(subBlockMenu.getTip());
                    item.setOrder(subBlockMenu.getOrder());
                    if (subBlockMenu.getLevel2Menus()!=null){
                        item.setItems(buildMenus(subBlockMenu.getLevel2Menus(),auths));
                    }
                    // A sub-block with no visible menus is not added.
                    if (item.getItems()!=null && !item.getItems().isEmpty()){
                        items.add(item);
                    }
                }
            }
        }
        // Direct level-2 menus are added after the sub-blocks, and then the mixed list is ordered
        // as a whole.
        if (tmplBlockMenu.getLevel2Menus()!=null){
            items.addAll(this.buildMenus(tmplBlockMenu.getLevel2Menus(),auths));
        }
        items.sort(new Comparator<MenuBase>() {
            @Override
            public int compare(MenuBase o1, MenuBase o2) {
                Long o1Order = o1.getOrder();
                Long o2Order = o2.getOrder();
                if (o1Order!=null&&o2Order!=null){
                    return o1Order.compareTo(o2Order);
                }
                return 1;
            }
        });
        // The list is set even when empty, so getBlockMenu can return a block with no items.
        blockMenu.setItems(items);
        return blockMenu;
    }

    @Override
    public final List<MenuBase> buildMenus(List<TmplLevel2Menu> source, AuthsVO authsVO) {
        List<MenuBase> menus = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            for (TmplLevel2Menu item : source) {
                if (StringHelper.isBlank(item.getCustomPagePath()) && StringHelper.isBlank(item.getTmplGroupId())) {
                    continue;
                }
                Level2Menu menu = this.buildLevel2Menu(item, authsVO);
                if (menu!=null&&!menu.isHidden()){
                    menus.add(menu);
                }
            }
        }
        // Same ordering rule as the block sorts: ascending by order, and 1 when either side is
        // null.
        menus.sort(new Comparator<MenuBase>() {
            @Override
            public int compare(MenuBase lhf, MenuBase rhf) {
                Long lhfOrder = lhf.getOrder();
                Long rhfOrder = rhf.getOrder();
                if (lhfOrder != null && rhfOrder != null) {
                    return lhfOrder.compareTo(rhfOrder);
                } else {
                    return 1;
                }
            }
        });
        return menus;
    }

    @Override
    public final BlockMenu getBlockMenu(Long blockMenuId, AuthsVO auths) {
        TmplBlockMenu tmplBlockMenu = tmplRepository.getBlockMenu(blockMenuId);
        if (tmplBlockMenu!=null){
            return this.buildBlockMenu(tmplBlockMenu,auths);
        }
        return null;
    }
}
