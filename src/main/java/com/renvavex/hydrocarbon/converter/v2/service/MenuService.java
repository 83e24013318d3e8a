/*
 * Declares the menu lookups: a level-2 menu by its level-1 id, block menus by scene or by id, and
 * the conversion of template level-2 menus into menu bases, each taking the caller's auths.
 */
package com.renvavex.hydrocarbon.converter.v2.service;

import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;

import java.util.List;

public interface MenuService {

    Level2Menu getLevel2Menu(Long level1Id, AuthsVO authsVO);

    List<BlockMenu> getBlockMenus(String scene, AuthsVO authsVO);
    BlockMenu getBlockMenu(Long id, AuthsVO auths);

    List<MenuBase> buildMenus(List<TmplLevel2Menu> menus, AuthsVO auths);
}
