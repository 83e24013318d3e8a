/*
 * Declares how cached side menus become menu configs filtered by a caller's auths: whole block
 * lists from a privileged key, single blocks, and level-2 menus singly or as a list. The list form
 * returns MenuBase entries rather than Level2Menu.
 */
package com.renvavex.hydrocarbon.tmpl.service;

import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuBlock;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel2Menu;

import java.util.List;

/**
 * Turns the cached side menus into the menu configs a caller may see.
 */
public interface MenuBuilderApi {

    Level2Menu convertLevel2Menu(SideMenuLevel2Menu menu, AuthsVO authsVO);

    List<BlockMenu> buildBlockMenus(String privilegedKey, AuthsVO authsVO);

    BlockMenu convertBlock(SideMenuBlock block, AuthsVO authsVO);

    List<MenuBase> convertLevel2Menus(List<SideMenuLevel2Menu> menus, AuthsVO authsVO);
}
