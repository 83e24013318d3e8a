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
 '{"defaultBlockId":912401}', 10, NULL);
-- Issue 16 (ids 93xxxx): the department group with its jump (932701) and its relation field group 员工 (932212),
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
