-- The test program's templates (CA metadata, read by DbCAMetadataLoader): the customer template group with its list
-- and detail templates, and the menu that shows it. A structure field id is the MD5 of "field@group@module", a group id
-- that of "group@module" (MStrucFieldVO, MStrucFieldGroupVO), over the structure nodes of test-program.sql.
USE hydrocarbon;
DELETE FROM t_ca_metadata WHERE program_code = 910000000000000001;
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9120001, 910000000000000001, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":912001,"title":"客户","moduleName":"customer","listTemplateId":912101,"detailTemplateId":912201}]', 1, NULL),
(9120002, 910000000000000001, NOW(), 'v1', 2, 'ltmpl_main',
 '[{"id":912101,"title":"客户列表","moduleName":"customer","defaultPageSize":10}]', 2, NULL),
(9120003, 910000000000000001, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":912111,"templateId":912101,"title":"名称","order":1,"mStrucFieldId":"552bfd4a65167d5987c8d86845bd1038"},{"id":912112,"templateId":912101,"title":"数量","order":2,"mStrucFieldId":"202296c54d785f0bbd22a1dba289daaf"},{"id":912113,"templateId":912101,"title":"等级","order":3,"mStrucFieldId":"5fa74c7284abea3d12d84d81b665466d"},{"id":912114,"templateId":912101,"title":"日期","order":4,"mStrucFieldId":"d6d31b74c77913a5ccf2ae1ddad5fab4"}]', 3, NULL),
(9120004, 910000000000000001, NOW(), 'v1', 3, 'dtmpl_main',
 '[{"id":912201,"title":"客户详情","moduleName":"customer"}]', 4, NULL),
(9120005, 910000000000000001, NOW(), 'v1', 301, 'dtmpl_fieldGroup',
 '[{"id":912211,"tmplId":912201,"title":"基本信息","order":1,"mStrucGroupId":"beb50d4e139c3e307c4c547092beda1c"}]', 5, NULL),
(9120006, 910000000000000001, NOW(), 'v1', 302, 'dtmpl_field',
 '[{"id":912221,"groupId":912211,"title":"名称","order":1,"mStrucFieldId":"552bfd4a65167d5987c8d86845bd1038"},{"id":912222,"groupId":912211,"title":"数量","order":2,"mStrucFieldId":"202296c54d785f0bbd22a1dba289daaf"},{"id":912223,"groupId":912211,"title":"等级","order":3,"mStrucFieldId":"5fa74c7284abea3d12d84d81b665466d"},{"id":912224,"groupId":912211,"title":"日期","order":4,"mStrucFieldId":"d6d31b74c77913a5ccf2ae1ddad5fab4"},{"id":912225,"groupId":912211,"title":"附件","order":5,"mStrucFieldId":"1bf4fb2ca992906507e4b56d3ea2c981"}]', 6, NULL),
(9120007, 910000000000000001, NOW(), 'v1', 12, 'block_menu',
 '[{"id":912401,"title":"业务","order":1}]', 7, NULL),
(9120008, 910000000000000001, NOW(), 'v1', 1201, 'menu_level1',
 '[{"id":912501,"blockId":912401,"title":"客户管理","order":1}]', 8, NULL),
(9120009, 910000000000000001, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":912601,"sideMenuLevel1Id":912501,"title":"客户","order":1,"templateGroupId":912001,"clientTypeSet":[0]}]', 9, NULL),
(9120010, 910000000000000001, NOW(), 'v1', 1302, 'config_system',
 '{"defaultBlockId":912401,"userTmplGroupId":940001}', 10, NULL),
-- an action of the customer group on many records: its action template sets 数量 to 0
(9120011, 910000000000000001, NOW(), 'v1', 102, 'tmpl-group-action',
 '[{"id":912701,"groupId":912001,"title":"清零","order":1,"face":"list","atmplId":912801,"multiple":2}]', 11, NULL),
(9120012, 910000000000000001, NOW(), 'v1', 5, 'atmpl_main',
 '[{"id":912801,"title":"清零","moduleName":"customer"}]', 12, NULL),
(9120013, 910000000000000001, NOW(), 'v1', 501, 'dtmpl_fieldGroup',
 '[{"id":912811,"tmplId":912801,"title":"基本信息","order":1,"mStrucGroupId":"beb50d4e139c3e307c4c547092beda1c"}]', 13, NULL),
(9120014, 910000000000000001, NOW(), 'v1', 502, 'atmpl_field',
 '[{"id":912821,"groupId":912811,"title":"数量","order":1,"mStrucFieldId":"202296c54d785f0bbd22a1dba289daaf","useType":"follow","defaultValue":"0"}]', 14, NULL);
-- Ids 94xxxx: the user template group (config_system's userTmplGroupId) with its detail template over the
-- user module, and the product group over the product module with its list, detail, level-2 stat view and menu
-- (modules of test-program.sql).
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9400001, 910000000000000001, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":940001,"title":"用户","moduleName":"user","detailTemplateId":940201},{"id":940002,"title":"产品","moduleName":"product","listTemplateId":940101,"detailTemplateId":940202,"refL2StatView":940701}]', 1, NULL),
(9400002, 910000000000000001, NOW(), 'v1', 2, 'ltmpl_main', '[{"id":940101,"title":"产品列表","moduleName":"product","defaultPageSize":10}]', 2, NULL),
(9400003, 910000000000000001, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":940111,"templateId":940101,"title":"品名","order":1,"mStrucFieldId":"1c298d63e170f8e6aed1c74a2b5de921"},{"id":940112,"templateId":940101,"title":"类别","order":2,"mStrucFieldId":"239819c006341306e161f5d96e9bdad1"}]', 3, NULL),
(9400004, 910000000000000001, NOW(), 'v1', 3, 'dtmpl_main', '[{"id":940201,"title":"个人信息","moduleName":"user"},{"id":940202,"title":"产品详情","moduleName":"product"}]', 4, NULL),
(9400005, 910000000000000001, NOW(), 'v1', 301, 'dtmpl_fieldGroup',
 '[{"id":940211,"tmplId":940201,"title":"个人信息","order":1,"mStrucGroupId":"954ab1d8457868ba895e6fd8741ccf5c"},{"id":940212,"tmplId":940202,"title":"基本信息","order":1,"mStrucGroupId":"c04cf279ee0b50d0971ca0ce49e3e4b7"}]', 5, NULL),
(9400006, 910000000000000001, NOW(), 'v1', 302, 'dtmpl_field',
 '[{"id":940221,"groupId":940211,"title":"用户名","order":1,"mStrucFieldId":"884ad2194e51ebdcf501555ae550e07b"},{"id":940222,"groupId":940212,"title":"品名","order":1,"mStrucFieldId":"1c298d63e170f8e6aed1c74a2b5de921"},{"id":940223,"groupId":940212,"title":"类别","order":2,"mStrucFieldId":"239819c006341306e161f5d96e9bdad1"}]', 6, NULL),
(9400007, 910000000000000001, NOW(), 'v1', 9, 'stat_view_main',
 '[{"id":940701,"title":"产品统计","moduleName":"product","statListTemplateId":940711}]', 7, NULL),
(9400008, 910000000000000001, NOW(), 'v1', 10, 'svltmpl_main', '[{"id":940711,"title":"产品统计列表"}]', 8, NULL),
(9400009, 910000000000000001, NOW(), 'v1', 1001, 'svltmpl_column',
 '[{"id":940721,"templateId":940711,"title":"类别","order":1,"mStrucFieldId":"239819c006341306e161f5d96e9bdad1"}]', 9, NULL),
(9400010, 910000000000000001, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":940601,"sideMenuLevel1Id":912501,"title":"产品","order":2,"templateGroupId":940002,"clientTypeSet":[0]}]', 9, NULL);
-- The document model's template group (tstbe501, module document), its list criterion 标题 (952121) and its level-2 menu.
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9520001, 910000000000000001, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":952001,"title":"文档","moduleName":"document","listTemplateId":952101,"detailTemplateId":952201}]', 1, NULL),
(9520002, 910000000000000001, NOW(), 'v1', 2, 'ltmpl_main',
 '[{"id":952101,"title":"文档列表","moduleName":"document","defaultPageSize":10}]', 2, NULL),
(9520003, 910000000000000001, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":952111,"templateId":952101,"title":"标题","order":1,"mStrucFieldId":"c6d8ca787a98f5c4bc83246a90203674"},{"id":952112,"templateId":952101,"title":"页数","order":2,"mStrucFieldId":"ab1a25b0d24e8427a677b3ba113b935e"}]', 3, NULL),
(9520007, 910000000000000001, NOW(), 'v1', 202, 'ltmpl_criteria',
 '[{"id":952121,"templateId":952101,"title":"标题","order":1,"mStrucFieldId":"c6d8ca787a98f5c4bc83246a90203674","inputType":"text","defaultValue":"","queryShow":1}]', 3, NULL),
(9520004, 910000000000000001, NOW(), 'v1', 3, 'dtmpl_main',
 '[{"id":952201,"title":"文档详情","moduleName":"document"}]', 4, NULL),
(9520005, 910000000000000001, NOW(), 'v1', 301, 'dtmpl_fieldGroup',
 '[{"id":952211,"tmplId":952201,"title":"基本信息","order":1,"mStrucGroupId":"b0a52f5fa294a637808911bfbaa663f1"}]', 5, NULL),
(9520006, 910000000000000001, NOW(), 'v1', 302, 'dtmpl_field',
 '[{"id":952221,"groupId":952211,"title":"标题","order":1,"mStrucFieldId":"c6d8ca787a98f5c4bc83246a90203674"},{"id":952222,"groupId":952211,"title":"页数","order":2,"mStrucFieldId":"ab1a25b0d24e8427a677b3ba113b935e"}]', 6, NULL),
(9520009, 910000000000000001, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":952601,"sideMenuLevel1Id":912501,"title":"文档","order":3,"templateGroupId":952001,"clientTypeSet":[0]}]', 9, NULL);
-- Ids 93xxxx: the department group with its jump (932701) and its relation field group 员工 (932212),
-- the project group (its model keeps history) and the stat view 932801 of the department stat (level-2 view 932802), on
-- their own menu block.
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9320001, 910000000000000001, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":932001,"title":"部门","moduleName":"dept","listTemplateId":932101,"detailTemplateId":932201},{"id":932002,"title":"项目","moduleName":"project","listTemplateId":932102,"detailTemplateId":932202}]', 11, NULL),
(9320002, 910000000000000001, NOW(), 'v1', 104, 'tmpl-group-jump',
 '[{"id":932701,"groupId":932001,"title":"查看","order":1,"face":"list","jtmplId":932711,"multiple":1}]', 12, NULL),
(9320003, 910000000000000001, NOW(), 'v1', 6, 'jtmpl_main', '[{"id":932711,"title":"部门页","moduleName":"dept","path":"/dept/view"}]', 13, NULL),
(9320004, 910000000000000001, NOW(), 'v1', 601, 'jtmpl_param',
 '[{"id":932721,"jtmplId":932711,"name":"name","mStrucFieldId":"c164c9e92a57261339bbc9718e782715"}]', 14, NULL),
(9320005, 910000000000000001, NOW(), 'v1', 2, 'ltmpl_main', '[{"id":932101,"title":"部门列表","moduleName":"dept","defaultPageSize":10},{"id":932102,"title":"项目列表","moduleName":"project","defaultPageSize":10}]', 15, NULL),
(9320006, 910000000000000001, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":932111,"templateId":932101,"title":"名称","order":1,"mStrucFieldId":"c164c9e92a57261339bbc9718e782715"},{"id":932112,"templateId":932101,"title":"人数","order":2,"mStrucFieldId":"2dc3f28d8e103898496d3c182b368cd8"},{"id":932121,"templateId":932102,"title":"名称","order":1,"mStrucFieldId":"35bced0f651f1ac243df05bbacadbe98"}]', 16, NULL),
(9320007, 910000000000000001, NOW(), 'v1', 3, 'dtmpl_main', '[{"id":932201,"title":"部门详情","moduleName":"dept"},{"id":932202,"title":"项目详情","moduleName":"project"}]', 17, NULL),
(9320008, 910000000000000001, NOW(), 'v1', 301, 'dtmpl_fieldGroup',
 '[{"id":932211,"tmplId":932201,"title":"基本信息","order":1,"mStrucGroupId":"e6f334dfda4410254c5519653aad1944"},{"id":932212,"tmplId":932201,"title":"员工","order":2,"isArray":1,"mStrucGroupId":"dc2dfef27f07266c8b176ae72c7204db","relationSubdomain":["员工"]},{"id":932213,"tmplId":932202,"title":"基本信息","order":1,"mStrucGroupId":"cfe382e3cbdfd1a7a702b32b5f8c0185"}]', 18, NULL),
(9320009, 910000000000000001, NOW(), 'v1', 302, 'dtmpl_field',
 '[{"id":932221,"groupId":932211,"title":"名称","order":1,"mStrucFieldId":"c164c9e92a57261339bbc9718e782715"},{"id":932222,"groupId":932211,"title":"人数","order":2,"mStrucFieldId":"2dc3f28d8e103898496d3c182b368cd8"},{"id":932231,"groupId":932212,"title":"姓名","order":1,"mStrucFieldId":"5d1c04d57389f09d5aa521c015ab7c65"},{"id":932241,"groupId":932213,"title":"名称","order":1,"mStrucFieldId":"35bced0f651f1ac243df05bbacadbe98"}]', 19, NULL),
(9320010, 910000000000000001, NOW(), 'v1', 12, 'block_menu', '[{"id":932401,"title":"组织","order":3}]', 20, NULL),
(9320011, 910000000000000001, NOW(), 'v1', 1201, 'menu_level1', '[{"id":932501,"blockId":932401,"title":"部门管理","order":1}]', 21, NULL),
(9320012, 910000000000000001, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":932601,"sideMenuLevel1Id":932501,"title":"部门","order":1,"templateGroupId":932001,"clientTypeSet":[0]},{"id":932602,"sideMenuLevel1Id":932501,"title":"项目","order":2,"templateGroupId":932002,"clientTypeSet":[0]},{"id":932603,"sideMenuLevel1Id":932501,"title":"部门统计","order":3,"statViewId":932801,"clientTypeSet":[0]}]', 22, NULL),
(9320013, 910000000000000001, NOW(), 'v1', 9, 'stat_view_main',
 '[{"id":932801,"title":"部门统计","moduleName":"deptstat","statListTemplateId":932811,"refL2StatView":932802},{"id":932802,"title":"部门分析","moduleName":"deptstat","statListTemplateId":932811}]', 23, NULL),
(9320014, 910000000000000001, NOW(), 'v1', 10, 'svltmpl_main', '[{"id":932811,"title":"部门统计列表","moduleName":"deptstat"}]', 24, NULL),
(9320015, 910000000000000001, NOW(), 'v1', 1001, 'svltmpl_column',
 '[{"id":932821,"templateId":932811,"title":"部门","order":1,"mStrucFieldId":"d42641f4a9f760f2f78671dfabbd7aea"},{"id":932822,"templateId":932811,"title":"总人数","order":2,"mStrucFieldId":"577ee40dc8b88f6cf4e79e7b7026d99f"}]', 25, NULL);
-- Light services, ids 945xxx: three light services on the customer module, matched under /v3/ks: a single
-- query and a list query picking customers by their name (criterion 名称 of list template 945101), and a single update
-- that saves a customer through the customer detail template.
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9450001, 910000000000000001, NOW(), 'v1', 2, 'ltmpl_main', '[{"id":945101,"title":"客户轻服务","moduleName":"customer","defaultPageSize":10}]', 2, NULL),
(9450005, 910000000000000001, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":945121,"templateId":945101,"title":"名称","order":1,"mStrucFieldId":"552bfd4a65167d5987c8d86845bd1038"}]', 3, NULL),
(9450002, 910000000000000001, NOW(), 'v1', 202, 'ltmpl_criteria',
 '[{"id":945111,"templateId":945101,"title":"名称","order":1,"mStrucFieldId":"552bfd4a65167d5987c8d86845bd1038","inputType":"text","defaultValue":""}]', 3, NULL),
(9450003, 910000000000000001, NOW(), 'v1', 11, 'kssevice_main',
 '[{"id":945801,"responseMeta":[{"name":"customer","type":"normal","dtmplFieldGroupId":912211,"fields":[{"name":"name","dtmplFieldId":912221},{"name":"count","dtmplFieldId":912222}]}],"title":"客户","moduleName":"customer","type":"single-query","path":"tstks/customer/{名称}","listTemplateId":945101,"detailTemplateId":912201},{"id":945802,"responseMeta":[{"name":"customer","type":"normal","dtmplFieldGroupId":912211,"fields":[{"name":"name","dtmplFieldId":912221},{"name":"count","dtmplFieldId":912222}]}],"title":"客户列表","moduleName":"customer","type":"multi-query","path":"tstks/customers/{名称}","listTemplateId":945101,"detailTemplateId":912201},{"id":945803,"responseMeta":[{"name":"customer","type":"normal","dtmplFieldGroupId":912211,"fields":[{"name":"name","dtmplFieldId":912221},{"name":"count","dtmplFieldId":912222}]}],"requestPostMeta":[{"name":"customer","type":"normal","dtmplFieldGroupId":912211,"fields":[{"name":"name","dtmplFieldId":912221},{"name":"count","dtmplFieldId":912222}]}],"title":"新客户","moduleName":"customer","type":"single-update","path":"tstks/customer","listTemplateId":945101,"detailTemplateId":912201}]', 11, NULL),
(9450004, 910000000000000001, NOW(), 'v1', 1102, 'kssevice_criteria',
 '[{"id":945811,"karuiServId":945801,"name":"名称","ltmplFieldId":945111},{"id":945812,"karuiServId":945802,"name":"名称","ltmplFieldId":945111}]', 11, NULL);
-- Templates behind auth keys: the block 945401 (keys 945911, 945912) with the level-1 menu 945501 and the level-2 menu
-- 945601 (keys 945921, 945922) that opens the group 945001 over the customer list and detail, with the level-2 menu 945602
-- whose group 945099 is gone, and the level-2 menu 945603 whose level-1 menu 945599 is gone; and two light services
-- that only their own key opens, 945804 tstks/auth/a (key 945931) and 945805 tstks/auth/b (key 945932).
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9450006, 910000000000000001, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":945001,"title":"授权客户","moduleName":"customer","listTemplateId":912101,"detailTemplateId":912201}]', 1, NULL),
(9450007, 910000000000000001, NOW(), 'v1', 12, 'block_menu', '[{"id":945401,"title":"授权","order":4,"authoritySet":["945911","945912"]}]', 20, NULL),
(9450008, 910000000000000001, NOW(), 'v1', 1201, 'menu_level1', '[{"id":945501,"blockId":945401,"title":"授权菜单","order":1}]', 21, NULL),
(9450009, 910000000000000001, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":945601,"sideMenuLevel1Id":945501,"title":"授权客户","order":1,"templateGroupId":945001,"authoritySet":["945921","945922"],"clientTypeSet":[0]},
 {"id":945602,"sideMenuLevel1Id":945501,"title":"已删模板","order":2,"templateGroupId":945099,"authoritySet":["945921"],"clientTypeSet":[0]},
 {"id":945603,"sideMenuLevel1Id":945599,"title":"已删上级","order":3,"templateGroupId":945099,"authoritySet":["945921"],"clientTypeSet":[0]}]', 22, NULL),
(9450010, 910000000000000001, NOW(), 'v1', 11, 'kssevice_main',
 '[{"id":945804,"title":"授权甲","moduleName":"customer","type":"multi-update","path":"tstks/auth/a","authoritySet":["945931"]},{"id":945805,"title":"授权乙","moduleName":"customer","type":"multi-update","path":"tstks/auth/b","authoritySet":["945932"]}]', 11, NULL);
-- The devops program 282877560559017986 ships its model with the main code
-- (src/main/resources/renvavex/282877560559017986/metadata); no rows of it here, and none left from before.
DELETE FROM t_ca_metadata WHERE program_code = 282877560559017986;
-- Ids 832xxx: the customer group 832001 whose detail template saves a customer with its workflow params (流程),
-- the workflow instance group 832002 (list, detail with the params 审批, the executors and the flow records), their menus,
-- and the program's one workflow definition 832901 (WorkflowModel, TmplType 26) over the customers: 发起 n0, 主管审批 n1 (admin),
-- the branch 数量分支 n2 whose condition 大单 c1 (数量 > 5 and 数量 > 0) leads to 经理审批 n3 and whose condition 其他 c2 ends the flow.
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(8320001, 910000000000000001, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":832001,"title":"流程客户","moduleName":"customer","listTemplateId":912101,"detailTemplateId":832201},{"id":832002,"title":"流程实例","moduleName":"wfinstance","listTemplateId":832102,"detailTemplateId":832202}]', 1, NULL),
(8320002, 910000000000000001, NOW(), 'v1', 2, 'ltmpl_main',
 '[{"id":832102,"title":"流程实例列表","moduleName":"wfinstance","defaultPageSize":10}]', 2, NULL),
(8320003, 910000000000000001, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":832111,"templateId":832102,"title":"业务编码","order":1,"mStrucFieldId":"eabcf6e8228d2ca97a831a2c9726b58e"},{"id":832112,"templateId":832102,"title":"当前节点","order":2,"mStrucFieldId":"ef7bff7c8f52346ebcb9351ae7b69b36"},{"id":832113,"templateId":832102,"title":"当前节点名称","order":3,"mStrucFieldId":"17babbc6cbfe9950dc3d3d1884ff54e4"},{"id":832114,"templateId":832102,"title":"状态","order":4,"mStrucFieldId":"b37078d623054a1376aa8d08881c2cd5"},{"id":832115,"templateId":832102,"title":"执行状态","order":5,"mStrucFieldId":"317cdb740dc41412e781b4773c4ef22f"}]', 3, NULL),
(8320004, 910000000000000001, NOW(), 'v1', 3, 'dtmpl_main',
 '[{"id":832201,"title":"流程客户","moduleName":"customer"},{"id":832202,"title":"流程实例","moduleName":"wfinstance"}]', 4, NULL),
(8320005, 910000000000000001, NOW(), 'v1', 301, 'dtmpl_fieldGroup',
 '[{"id":832211,"tmplId":832201,"title":"基本信息","order":1,"mStrucGroupId":"beb50d4e139c3e307c4c547092beda1c"},{"id":832212,"tmplId":832201,"title":"流程","order":2,"isArray":1,"mStrucGroupId":"a3740e245b8ab18c5340acb19e02984f","relationSubdomain":["流程"]},{"id":832241,"tmplId":832202,"title":"基本信息","order":1,"mStrucGroupId":"549b8ebd1637223e471a4659ab294004"},{"id":832242,"tmplId":832202,"title":"审批","order":2,"isArray":1,"mStrucGroupId":"20edc76fa6e31090f21c36e4c3c6e93d","relationSubdomain":["审批"]},{"id":832243,"tmplId":832202,"title":"执行人","order":3,"isArray":1,"mStrucGroupId":"c4ba697844483b719173db799d3fd578","relationSubdomain":["执行人"]},{"id":832244,"tmplId":832202,"title":"流程记录","order":4,"isArray":1,"mStrucGroupId":"4d82637030594487b3d27906a94e8515","relationSubdomain":["流程记录"]}]', 5, NULL),
(8320006, 910000000000000001, NOW(), 'v1', 302, 'dtmpl_field',
 '[{"id":832221,"groupId":832211,"title":"名称","order":1,"mStrucFieldId":"552bfd4a65167d5987c8d86845bd1038"},{"id":832222,"groupId":832211,"title":"数量","order":2,"mStrucFieldId":"202296c54d785f0bbd22a1dba289daaf"},{"id":832231,"groupId":832212,"title":"操作","order":1,"mStrucFieldId":"3c25c120b56982f40bce7dc09421edf0"},{"id":832232,"groupId":832212,"title":"流程","order":2,"mStrucFieldId":"0af0117b98c354e4a626b4ed001e0268"},{"id":832233,"groupId":832212,"title":"执行人","order":3,"mStrucFieldId":"78747de23815a5d694debc542e91cfa9"},{"id":832251,"groupId":832241,"title":"流程名称","order":1,"mStrucFieldId":"3e37f5ca745557d6912f37bd7d035381"},{"id":832252,"groupId":832241,"title":"当前节点","order":2,"mStrucFieldId":"ef7bff7c8f52346ebcb9351ae7b69b36"},{"id":832253,"groupId":832241,"title":"当前节点名称","order":3,"mStrucFieldId":"17babbc6cbfe9950dc3d3d1884ff54e4"},{"id":832254,"groupId":832241,"title":"状态","order":4,"mStrucFieldId":"b37078d623054a1376aa8d08881c2cd5"},{"id":832255,"groupId":832241,"title":"执行状态","order":5,"mStrucFieldId":"317cdb740dc41412e781b4773c4ef22f"},{"id":832256,"groupId":832241,"title":"业务编码","order":6,"mStrucFieldId":"eabcf6e8228d2ca97a831a2c9726b58e"},{"id":832257,"groupId":832241,"title":"审批方式","order":7,"mStrucFieldId":"c6441ff18059fb8ec2ebace2c5121e49"},{"id":832258,"groupId":832241,"title":"进度","order":8,"mStrucFieldId":"6289f0c1b9603f521d323ce4cdce1a24"},{"id":832261,"groupId":832242,"title":"操作","order":1,"mStrucFieldId":"29fc2152d3318a975c60c62a36d3c918"},{"id":832262,"groupId":832242,"title":"执行人","order":2,"mStrucFieldId":"2fbe877b4956cc28b96c5f62f3222e24"},{"id":832263,"groupId":832242,"title":"审批意见","order":3,"mStrucFieldId":"8c1709e78203f763bb564c0429a04385"},{"id":832271,"groupId":832243,"title":"用户名","order":1,"mStrucFieldId":"62e9b0cbffa1b867e97860ef31878c2b"},{"id":832281,"groupId":832244,"title":"操作","order":1,"mStrucFieldId":"96892bc5e47052187f02ef6d1ba3472c"},{"id":832282,"groupId":832244,"title":"审批意见","order":2,"mStrucFieldId":"5c87d94e79b852a413ad2423d61a7f15"},{"id":832283,"groupId":832244,"title":"节点名称","order":3,"mStrucFieldId":"f8e4bf28025b8861437dc9031d3778d4"}]', 6, NULL),
(8320009, 910000000000000001, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":832601,"sideMenuLevel1Id":912501,"title":"流程客户","order":32,"templateGroupId":832001,"clientTypeSet":[0]},{"id":832602,"sideMenuLevel1Id":912501,"title":"流程实例","order":33,"templateGroupId":832002,"clientTypeSet":[0]}]', 9, NULL),
(8320026, 910000000000000001, NOW(), 'v1', 26, 'WorkflowModel',
 '[{"id":832901,"title":"客户审批","pageId":832001,"jsonContent":"{\\"key\\":\\"n0\\",\\"label\\":\\"发起\\",\\"type\\":\\"开始节点\\",\\"child\\":{\\"key\\":\\"n1\\",\\"label\\":\\"主管审批\\",\\"type\\":\\"审批节点\\",\\"child\\":{\\"key\\":\\"n2\\",\\"label\\":\\"数量分支\\",\\"type\\":\\"路由节点\\",\\"children\\":[{\\"key\\":\\"c1\\",\\"label\\":\\"大单\\",\\"type\\":\\"条件节点\\",\\"child\\":{\\"key\\":\\"n3\\",\\"label\\":\\"经理审批\\",\\"type\\":\\"审批节点\\"}},{\\"key\\":\\"c2\\",\\"label\\":\\"其他\\",\\"type\\":\\"条件节点\\"}]}}}","workflowNodes":[{"id":"n0","title":"发起","nodeType":"开始节点","rate":"0%","userSource":327558743141949440},{"id":"n1","title":"主管审批","nodeType":"审批节点","approveType":252627302734405632,"rate":"50%","userSource":327558743141949440,"executablePersons":"1001@R@admin","buttons":[327560652254912512,327560798283800576]},{"id":"n2","title":"数量分支","nodeType":"路由节点","rate":"50%","userSource":327558743141949440},{"id":"c1","title":"大单","nodeType":"条件节点","userSource":327558743141949440,"dcgTmplIds":[{"criterias":[{"mstrucId":"202296c54d785f0bbd22a1dba289daaf","comparator":"greater","defaultValue":"5"},{"mstrucId":"202296c54d785f0bbd22a1dba289daaf","comparator":"greater","defaultValue":"0"}]}]},{"id":"c2","title":"其他","nodeType":"条件节点","userSource":327558743141949440},{"id":"n3","title":"经理审批","nodeType":"审批节点","approveType":252627302734405632,"rate":"80%","userSource":327558743141949440,"executablePersons":"1001@R@admin","buttons":[327560652254912512]}]}]', 26, NULL);
-- Context sources of a module that no query reads: 946701 and 946703 with an order, 946702 without one.
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(9460001, 910000000000000001, NOW(), 'v1', 16, 'context_source_configTmpl',
 '[{"id":946701,"title":"来源甲","moduleName":"ctxsrcmod","groupId":912001,"order":1},{"id":946702,"title":"来源乙","moduleName":"ctxsrcmod","groupId":912001},{"id":946703,"title":"来源丙","moduleName":"ctxsrcmod","groupId":912001,"order":2}]', 23, NULL);
