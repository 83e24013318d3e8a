-- The after-sale program's templates (CA metadata, formats of test-program-ca.sql): the order template group
-- 35331001 (module asorder) with its list and detail templates, through which a user saves an order (问题描述, 解决方案, 状态,
-- 加入知识库), and the menu that shows it. Field ids are the MD5 of "field@group@asorder" (aftersale-program.sql).
USE hydrocarbon;
DELETE FROM t_ca_metadata WHERE program_code = 353376341314019334;
INSERT INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(35331001, 353376341314019334, NOW(), 'v1', 1, 'tmpl_group_main',
 '[{"id":35331001,"title":"售后工单","moduleName":"asorder","listTemplateId":35331101,"detailTemplateId":35331201}]', 1, NULL),
(35331009, 353376341314019334, NOW(), 'v1', 2, 'ltmpl_main', '[{"id":35331101,"title":"工单列表","moduleName":"asorder","defaultPageSize":10}]', 2, NULL),
(35331010, 353376341314019334, NOW(), 'v1', 201, 'ltmpl_column',
 '[{"id":35331111,"templateId":35331101,"title":"问题描述","order":1,"mStrucFieldId":"9bbb42a2c5e0e442c6b3a43682377a97"},{"id":35331112,"templateId":35331101,"title":"状态","order":2,"mStrucFieldId":"a8cf816cb661a57ed8772633b9ded9dc"}]', 3, NULL),
(35331002, 353376341314019334, NOW(), 'v1', 3, 'dtmpl_main', '[{"id":35331201,"title":"工单详情","moduleName":"asorder"}]', 4, NULL),
(35331003, 353376341314019334, NOW(), 'v1', 301, 'dtmpl_fieldGroup',
 '[{"id":35331211,"tmplId":35331201,"title":"基本信息","order":1,"mStrucGroupId":"1a228315ac7e27e7573147e19121ed93"}]', 5, NULL),
(35331004, 353376341314019334, NOW(), 'v1', 302, 'dtmpl_field',
 '[{"id":35331221,"groupId":35331211,"title":"问题描述","order":1,"mStrucFieldId":"9bbb42a2c5e0e442c6b3a43682377a97"},{"id":35331222,"groupId":35331211,"title":"解决方案","order":2,"mStrucFieldId":"c3169409276a29681c00612af2810319"},{"id":35331223,"groupId":35331211,"title":"状态","order":3,"mStrucFieldId":"a8cf816cb661a57ed8772633b9ded9dc"},{"id":35331224,"groupId":35331211,"title":"加入知识库","order":4,"mStrucFieldId":"2963cdf7157cc4523ae57bcce675c919"}]', 6, NULL),
(35331005, 353376341314019334, NOW(), 'v1', 12, 'block_menu', '[{"id":35331401,"title":"售后","order":1}]', 7, NULL),
(35331006, 353376341314019334, NOW(), 'v1', 1201, 'menu_level1', '[{"id":35331501,"blockId":35331401,"title":"售后管理","order":1}]', 8, NULL),
(35331007, 353376341314019334, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":35331601,"sideMenuLevel1Id":35331501,"title":"售后工单","order":1,"templateGroupId":35331001,"clientTypeSet":[0]}]', 9, NULL),
(35331008, 353376341314019334, NOW(), 'v1', 1302, 'config_system', '{"defaultBlockId":35331401}', 10, NULL);
