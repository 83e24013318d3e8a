-- The test program 910000000000000001 (src/test/resources/renvavex): its model (CC) metadata as a user's installed
-- program has it, plain text rows (PayloadCodec passes plain text through). Codes as the first-commit producers write
-- them: model type 1, value item 11, enum item 12, file item 19; col role 201 value, 2 key, 3 edit time, 4 create
-- time, 8-11 file key/name/size/suffix; data type 105 string, 2 int, 103 long, 8 date.
-- Its development database is made anew by the development side in each run (its tables and init data).
DROP DATABASE IF EXISTS `hg2-910000000000000001`;
USE hydrocarbon;
DELETE FROM t_cc_metadata WHERE program_code = 910000000000000001;
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
-- 1/1 enum items: @,@id@,@enum@,@name@,@css@,@order@,@end
(9100101, 910000000000000001, NOW(), 1, 1, CONCAT_WS('\r\n', 'V1 0',
 '@,@910401@,@9104@,@A@,@ @,@1@,@end',
 '@,@910402@,@9104@,@B@,@ @,@2@,@end'), 1, 'ENUMITEM'),
-- 1/4 models and attributes: code@,@name@,@type@,@parent@,@model@,@description@,@instruction@,@ename@,@end
(9100104, 910000000000000001, NOW(), 1, 4, CONCAT_WS('\r\n', 'V1 0',
 'abcbe002@,@用户@,@1@,@ @,@abcbe002@,@ @,@LOSE@,@LOSE@,@end',
 'abcb006@,@用户名@,@11@,@abcbe002@,@abcbe002@,@ @,@LOSE@,@LOSE@,@end',
 'abcb047@,@密码@,@11@,@abcbe002@,@abcbe002@,@ @,@LOSE@,@LOSE@,@end',
 'abcb043@,@项目@,@11@,@abcbe002@,@abcbe002@,@ @,@LOSE@,@LOSE@,@end',
 'abcb615@,@简历@,@11@,@abcbe002@,@abcbe002@,@ @,@LOSE@,@LOSE@,@end',
 'abcbe003@,@角色@,@1@,@ @,@abcbe003@,@ @,@LOSE@,@LOSE@,@end',
 'abcb046@,@模块@,@11@,@abcbe003@,@abcbe003@,@ @,@LOSE@,@LOSE@,@end',
 'tstbe101@,@客户@,@1@,@ @,@tstbe101@,@ @,@LOSE@,@LOSE@,@end',
 'tstb102@,@名称@,@11@,@tstbe101@,@tstbe101@,@ @,@LOSE@,@name@,@end',
 'tstb103@,@数量@,@11@,@tstbe101@,@tstbe101@,@ @,@LOSE@,@LOSE@,@end',
 'tstb104@,@等级@,@12@,@tstbe101@,@tstbe101@,@ @,@LOSE@,@LOSE@,@end',
 'tstb105@,@日期@,@11@,@tstbe101@,@tstbe101@,@ @,@LOSE@,@LOSE@,@end',
 'tstb106@,@附件@,@19@,@tstbe101@,@tstbe101@,@ @,@LOSE@,@LOSE@,@end',
 'tstbe201@,@联系人@,@1@,@ @,@tstbe201@,@ @,@LOSE@,@LOSE@,@end',
 'tstb202@,@姓名@,@11@,@tstbe201@,@tstbe201@,@ @,@LOSE@,@LOSE@,@end'), 2, 'BASICITEM'),
-- 1/5 columns: @,@item@,@col role@,@data type@,@length@,@table@,@column@,@default@,@ 7 value rules @,@storage@,@end
(9100105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@abcbe002@,@2@,@103@,@20@,@t_abcbe002@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcbe002@,@3@,@103@,@20@,@t_abcbe002@,@abcbe002_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcbe002@,@4@,@103@,@20@,@t_abcbe002@,@abcbe002_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcb006@,@201@,@105@,@64@,@t_abcbe002@,@abcb006@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcb047@,@201@,@105@,@128@,@t_abcbe002@,@abcb047@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcb043@,@201@,@105@,@32@,@t_abcbe002@,@abcb043@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcb615@,@201@,@105@,@255@,@t_abcbe002@,@abcb615@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcbe003@,@2@,@103@,@20@,@t_abcbe003@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcbe003@,@3@,@103@,@20@,@t_abcbe003@,@abcbe003_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcbe003@,@4@,@103@,@20@,@t_abcbe003@,@abcbe003_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@abcb046@,@201@,@105@,@32@,@t_abcbe003@,@abcb046@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe101@,@2@,@103@,@20@,@t_tstbe101@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe101@,@3@,@103@,@20@,@t_tstbe101@,@tstbe101_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe101@,@4@,@103@,@20@,@t_tstbe101@,@tstbe101_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb102@,@201@,@105@,@64@,@t_tstbe101@,@tstb102@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@LOSE@,@1@,@end',
 '@,@tstb103@,@201@,@2@,@11@,@t_tstbe101@,@tstb103@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb104@,@201@,@105@,@32@,@t_tstbe101@,@tstb104@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb105@,@201@,@8@,@ @,@t_tstbe101@,@tstb105@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb106@,@8@,@105@,@32@,@t_tstbe101@,@tstb106_fk@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb106@,@9@,@105@,@255@,@t_tstbe101@,@tstb106_fn@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb106@,@10@,@103@,@20@,@t_tstbe101@,@tstb106_fsk@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb106@,@11@,@105@,@32@,@t_tstbe101@,@tstb106_fsx@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe201@,@2@,@103@,@20@,@t_tstbe201@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe201@,@3@,@103@,@20@,@t_tstbe201@,@tstbe201_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe201@,@4@,@103@,@20@,@t_tstbe201@,@tstbe201_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb202@,@201@,@105@,@64@,@t_tstbe201@,@tstb202@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE'),
-- 1/6 models: code,history,record cache,running log,key column,key type,relation cache,pk given,ref model,structure,module,end
(9100106, 910000000000000001, NOW(), 1, 6, CONCAT_WS('\r\n', 'V1 0',
 'abcbe002,0,1,0,abp0001,103,0,0, , , ,end',
 'abcbe003,0,1,0,abp0001,103,0,0, , , ,end',
 'tstbe101,0,1,0,abp0001,103,0,0, ,91100, ,end',
 'tstbe201,0,1,0,abp0001,103,0,0, ,91200, ,end'), 4, 'MODELITEM'),
-- 1/9 enum attributes: item,enum
(9100109, 910000000000000001, NOW(), 1, 9, CONCAT_WS('\r\n', 'V1 0', 'tstb104,9104'), 5, 'ENUN'),
-- 1/10 file attributes: item@,@thumbnail@,@icon@,@end
(9100110, 910000000000000001, NOW(), 1, 10, CONCAT_WS('\r\n', 'V1 0', 'tstb106@,@0@,@0@,@end'), 6, 'FILE'),
-- 1/14 relation types: type,name,left model,right model,reverse type,cardinality,giant,storage group,in use
(9100114, 910000000000000001, NOW(), 1, 14, CONCAT_WS('\r\n', 'V1 0',
 '69328017186241721,用户角色,abcbe002,abcbe003,0,2,0,91802,1',
 '9105,联系人,tstbe101,tstbe201,9106,2,0,91801,1'), 7, 'RELATIONTYPE'),
-- the contact's side of 9105 (issue 19: the development side pairs each relation with its reverse)
(9600114, 910000000000000001, NOW(), 1, 14, CONCAT_WS('\r\n', 'V1 0', '9106,客户,tstbe201,tstbe101,9105,2,0,91801,1'), 7, 'RELATIONTYPE'),
-- 1/18 relation groups: id,storage mode,name,table,column,key column,model
(9100118, 910000000000000001, NOW(), 1, 18, CONCAT_WS('\r\n', 'V1 0',
 '91801,1,客户关系,t_tstbe101_r1, , ,tstbe101',
 '91802,1,用户关系,t_abcbe002_r1, , ,abcbe002'), 8, 'RELATIONGROUP'),
-- 2/1 filter criteria: id|name|item|operator|value|group (801 is not null)
(9100201, 910000000000000001, NOW(), 2, 1, CONCAT_WS('\r\n', 'V1 0',
 '91191|客户|tstbe101|801| |91190',
 '91291|联系人|tstbe201|801| |91290'), 9, 'CELL'),
-- 2/2 filter groups: id|name|logic|parent|in rel|ex rel|in left|ex left|in right|ex right
(9100202, 910000000000000001, NOW(), 2, 2, CONCAT_WS('\r\n', 'V1 0',
 '91190|客户|1|0| | | | | | ',
 '91290|联系人|1|0| | | | | | '), 9, 'GROUP'),
-- 3/1 structure nodes: id@,@kind@,@title@,@access@,@order@,@parent@,@enum@,@value type@,@item@,@pointer@,@ref item@,@filter
--     group@,@default@,@max@,@min@,@pattern@,@message@,@required@,@function@,@instruction
(9100301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '91100@,@4@,@客户@,@5@,@1@,@-1@,@-1@,@-1@,@tstbe101@,@-1@,@ @,@91190@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91110@,@5@,@基本信息@,@5@,@1@,@91100@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91111@,@1@,@名称@,@5@,@1@,@91110@,@-1@,@1@,@tstb102@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@LOSE@,@LOSE',
 '91112@,@1@,@数量@,@5@,@2@,@91110@,@-1@,@2@,@tstb103@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91113@,@8@,@等级@,@5@,@3@,@91110@,@9104@,@1@,@tstb104@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91114@,@1@,@日期@,@5@,@4@,@91110@,@-1@,@9@,@tstb105@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91115@,@1@,@附件@,@5@,@5@,@91110@,@-1@,@22@,@tstb106@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91116@,@1@,@唯一编码@,@5@,@6@,@91110@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91120@,@7@,@联系人@,@5@,@2@,@91100@,@-1@,@-1@,@tstbe201@,@91200@,@ @,@91290@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91121@,@5@,@联系人信息@,@5@,@1@,@91120@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91122@,@1@,@姓名@,@5@,@1@,@91121@,@-1@,@1@,@tstb202@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91123@,@1@,@唯一编码@,@5@,@2@,@91121@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91200@,@4@,@联系人@,@5@,@2@,@-1@,@-1@,@-1@,@tstbe201@,@-1@,@ @,@91290@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91210@,@5@,@基本信息@,@5@,@1@,@91200@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91211@,@1@,@姓名@,@5@,@1@,@91210@,@-1@,@1@,@tstb202@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '91212@,@1@,@唯一编码@,@5@,@2@,@91210@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE'),
-- 3/2 relation types of relation structures: node|relation type
(9100302, 910000000000000001, NOW(), 3, 2, CONCAT_WS('\r\n', 'V1 0', '91120|9105'), 11, 'RELATIONTYPE'),
-- 3/3 modules: name@,@title@,@structure@,@enum mapping@,@code name@,@title name@,@ref modules@,@id@,@order@,@END
(9100303, 910000000000000001, NOW(), 3, 3, CONCAT_WS('\r\n', 'V1 0',
 'customer@,@客户@,@91100@,@1@,@ @,@ @,@ @,@91001@,@1@,@END',
 'contact@,@联系人@,@91200@,@1@,@ @,@ @,@ @,@91002@,@2@,@END'), 12, 'MODULE');
-- Issue 17 (ids 94xxxx): a second module "product" (model tstbe401) with an enum attribute (enum 9401), the user
-- module "user" on abcbe002 (the user template group's structure), and the role relations DbAuthenticator reads
-- (AppIds: 69328017186241729 role to role, 69328017186241727 and 261138544935608322 role to auth), stored in
-- t_abcbe003_r1.
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9400101, 910000000000000001, NOW(), 1, 1, CONCAT_WS('\r\n', 'V1 0',
 '@,@940101@,@9401@,@甲@,@ @,@1@,@end',
 '@,@940102@,@9401@,@乙@,@ @,@2@,@end',
 '@,@940103@,@9401@,@丙@,@ @,@3@,@end'), 1, 'ENUMITEM'),
(9400104, 910000000000000001, NOW(), 1, 4, CONCAT_WS('\r\n', 'V1 0',
 'tstbe401@,@产品@,@1@,@ @,@tstbe401@,@ @,@LOSE@,@LOSE@,@end',
 'tstb402@,@品名@,@11@,@tstbe401@,@tstbe401@,@ @,@LOSE@,@LOSE@,@end',
 'tstb403@,@类别@,@12@,@tstbe401@,@tstbe401@,@ @,@LOSE@,@LOSE@,@end'), 2, 'BASICITEM'),
(9400105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@tstbe401@,@2@,@103@,@20@,@t_tstbe401@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe401@,@3@,@103@,@20@,@t_tstbe401@,@tstbe401_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe401@,@4@,@103@,@20@,@t_tstbe401@,@tstbe401_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb402@,@201@,@105@,@64@,@t_tstbe401@,@tstb402@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb403@,@201@,@105@,@32@,@t_tstbe401@,@tstb403@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE'),
(9400106, 910000000000000001, NOW(), 1, 6, CONCAT_WS('\r\n', 'V1 0', 'tstbe401,0,1,0,abp0001,103,0,0, ,94100, ,end'), 4, 'MODELITEM'),
(9400109, 910000000000000001, NOW(), 1, 9, CONCAT_WS('\r\n', 'V1 0', 'tstb403,9401'), 5, 'ENUN'),
(9400114, 910000000000000001, NOW(), 1, 14, CONCAT_WS('\r\n', 'V1 0',
 '69328017186241729,上级角色,abcbe003,abcbe003,0,2,0,94801,1',
 '69328017186241727,角色权限,abcbe003,abcbe003,0,2,0,94801,1',
 '261138544935608322,角色授权,abcbe003,abcbe003,0,2,0,94801,1'), 7, 'RELATIONTYPE'),
(9400118, 910000000000000001, NOW(), 1, 18, CONCAT_WS('\r\n', 'V1 0', '94801,1,角色关系,t_abcbe003_r1, , ,abcbe003'), 8, 'RELATIONGROUP'),
(9400201, 910000000000000001, NOW(), 2, 1, CONCAT_WS('\r\n', 'V1 0',
 '94191|产品|tstbe401|801| |94190',
 '94291|用户|abcbe002|801| |94290'), 9, 'CELL'),
(9400202, 910000000000000001, NOW(), 2, 2, CONCAT_WS('\r\n', 'V1 0',
 '94190|产品|1|0| | | | | | ',
 '94290|用户|1|0| | | | | | '), 9, 'GROUP'),
(9400301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '94100@,@4@,@产品@,@5@,@3@,@-1@,@-1@,@-1@,@tstbe401@,@-1@,@ @,@94190@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94110@,@5@,@基本信息@,@5@,@1@,@94100@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94111@,@1@,@品名@,@5@,@1@,@94110@,@-1@,@1@,@tstb402@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94112@,@8@,@类别@,@5@,@2@,@94110@,@9401@,@1@,@tstb403@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94113@,@1@,@唯一编码@,@5@,@3@,@94110@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94200@,@4@,@用户@,@5@,@4@,@-1@,@-1@,@-1@,@abcbe002@,@-1@,@ @,@94290@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94210@,@5@,@个人信息@,@5@,@1@,@94200@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94211@,@1@,@用户名@,@5@,@1@,@94210@,@-1@,@1@,@abcb006@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '94212@,@1@,@唯一编码@,@5@,@2@,@94210@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE'),
(9400303, 910000000000000001, NOW(), 3, 3, CONCAT_WS('\r\n', 'V1 0',
 'product@,@产品@,@94100@,@1@,@ @,@ @,@ @,@94001@,@3@,@END',
 'user@,@用户@,@94200@,@1@,@ @,@ @,@ @,@94002@,@4@,@END'), 12, 'MODULE');
-- The document model tstbe501 (model type 6, kept in MongoDB, collection tstbe501): its own rows, merged with the ones above.
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9500104, 910000000000000001, NOW(), 1, 4, CONCAT_WS('\r\n', 'V1 0',
 'tstbe501@,@文档@,@6@,@ @,@tstbe501@,@ @,@LOSE@,@LOSE@,@end',
 'tstb502@,@标题@,@11@,@tstbe501@,@tstbe501@,@ @,@LOSE@,@LOSE@,@end',
 'tstb503@,@页数@,@11@,@tstbe501@,@tstbe501@,@ @,@LOSE@,@LOSE@,@end'), 2, 'BASICITEM'),
(9500105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@tstbe501@,@2@,@103@,@20@,@tstbe501@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe501@,@3@,@103@,@20@,@tstbe501@,@tstbe501_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe501@,@4@,@103@,@20@,@tstbe501@,@tstbe501_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb502@,@201@,@105@,@64@,@tstbe501@,@tstb502@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb503@,@201@,@2@,@11@,@tstbe501@,@tstb503@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE'),
(9500106, 910000000000000001, NOW(), 1, 6, CONCAT_WS('\r\n', 'V1 0', 'tstbe501,0,0,0,abp0001,103,0,0, ,95100, ,end'), 4, 'MODELITEM'),
(9500201, 910000000000000001, NOW(), 2, 1, CONCAT_WS('\r\n', 'V1 0', '95191|文档|tstbe501|801| |95190'), 9, 'CELL'),
(9500202, 910000000000000001, NOW(), 2, 2, CONCAT_WS('\r\n', 'V1 0', '95190|文档|1|0| | | | | | '), 9, 'GROUP'),
(9500301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '95100@,@4@,@文档@,@5@,@5@,@-1@,@-1@,@-1@,@tstbe501@,@-1@,@ @,@95190@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '95110@,@5@,@基本信息@,@5@,@1@,@95100@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '95111@,@1@,@标题@,@5@,@1@,@95110@,@-1@,@1@,@tstb502@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '95112@,@1@,@页数@,@5@,@2@,@95110@,@-1@,@2@,@tstb503@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '95113@,@1@,@唯一编码@,@5@,@3@,@95110@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE'),
(9500303, 910000000000000001, NOW(), 3, 3, CONCAT_WS('\r\n', 'V1 0', 'document@,@文档@,@95100@,@1@,@ @,@ @,@ @,@95001@,@5@,@END'), 12, 'MODULE');
-- Issue 16 (ids 93xxxx): the department model tstbe301 with its module dept, related to the staff model tstbe303 (its
-- relation structure 93120 points at the staff structure 93300); the project model tstbe302, which keeps history; the
-- stat model tstbe304 (type 501) over the departments (filter 93190): per name (dimension) the sum of 人数 (fact).
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9300104, 910000000000000001, NOW(), 1, 4, CONCAT_WS('\r\n', 'V1 0',
 'tstbe301@,@部门@,@1@,@ @,@tstbe301@,@ @,@LOSE@,@LOSE@,@end',
 'tstb302@,@名称@,@11@,@tstbe301@,@tstbe301@,@ @,@LOSE@,@LOSE@,@end',
 'tstb303@,@人数@,@11@,@tstbe301@,@tstbe301@,@ @,@LOSE@,@LOSE@,@end',
 'tstbe302@,@项目@,@1@,@ @,@tstbe302@,@ @,@LOSE@,@LOSE@,@end',
 'tstb304@,@名称@,@11@,@tstbe302@,@tstbe302@,@ @,@LOSE@,@LOSE@,@end',
 'tstbe303@,@员工@,@1@,@ @,@tstbe303@,@ @,@LOSE@,@LOSE@,@end',
 'tstb305@,@姓名@,@11@,@tstbe303@,@tstbe303@,@ @,@LOSE@,@LOSE@,@end',
 'tstbe304@,@部门统计@,@501@,@ @,@tstbe304@,@ @,@LOSE@,@LOSE@,@end',
 'tstb306@,@部门@,@11@,@tstbe304@,@tstbe304@,@ @,@LOSE@,@LOSE@,@end',
 'tstb307@,@总人数@,@11@,@tstbe304@,@tstbe304@,@ @,@LOSE@,@LOSE@,@end'), 2, 'BASICITEM'),
(9300105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@tstbe301@,@2@,@103@,@20@,@t_tstbe301@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe301@,@3@,@103@,@20@,@t_tstbe301@,@tstbe301_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe301@,@4@,@103@,@20@,@t_tstbe301@,@tstbe301_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb302@,@201@,@105@,@64@,@t_tstbe301@,@tstb302@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb303@,@201@,@2@,@11@,@t_tstbe301@,@tstb303@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe302@,@2@,@103@,@20@,@t_tstbe302@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe302@,@3@,@103@,@20@,@t_tstbe302@,@tstbe302_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe302@,@4@,@103@,@20@,@t_tstbe302@,@tstbe302_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb304@,@201@,@105@,@64@,@t_tstbe302@,@tstb304@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe303@,@2@,@103@,@20@,@t_tstbe303@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe303@,@3@,@103@,@20@,@t_tstbe303@,@tstbe303_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe303@,@4@,@103@,@20@,@t_tstbe303@,@tstbe303_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb305@,@201@,@105@,@64@,@t_tstbe303@,@tstb305@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe304@,@2@,@103@,@20@,@t_tstbe304@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe304@,@7@,@105@,@255@,@t_tstbe304@,@tstbe304_sdk@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe304@,@3@,@103@,@20@,@t_tstbe304@,@tstbe304_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe304@,@4@,@103@,@20@,@t_tstbe304@,@tstbe304_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb306@,@201@,@105@,@64@,@t_tstbe304@,@tstb306@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb307@,@201@,@103@,@20@,@t_tstbe304@,@tstb307@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE'),
(9300106, 910000000000000001, NOW(), 1, 6, CONCAT_WS('\r\n', 'V1 0', 'tstbe301,0,1,0,abp0001,103,0,0, ,93100, ,end',
 'tstbe302,1,1,0,abp0001,103,0,0, ,93200, ,end',
 'tstbe303,0,1,0,abp0001,103,0,0, ,93300, ,end',
 'tstbe304,0,1,0,abp0001,103,0,0, ,93400, ,end'), 4, 'MODELITEM'),
-- 1/7 stat models: code,source model,filter,end; 1/11 calculated items: code,,kind (2 dimension, 3 fact),,expression,,filter,,
-- up-drill,,end
(9300107, 910000000000000001, NOW(), 1, 7, CONCAT_WS('\r\n', 'V1 0', 'tstbe304,tstbe301,93190,end'), 5, 'STATMODELITEM'),
(9300111, 910000000000000001, NOW(), 1, 11, CONCAT_WS('\r\n', 'V1 0', 'tstb306,,2,,tstb302,,0,,0,,end', 'tstb307,,3,,sum(tstb303),,0,,0,,end'), 6, 'CALCULATED'),
(9300114, 910000000000000001, NOW(), 1, 14, CONCAT_WS('\r\n', 'V1 0', '9305,员工,tstbe301,tstbe303,9306,2,0,93801,1',
 '9306,部门,tstbe303,tstbe301,9305,2,0,93801,1'), 7, 'RELATIONTYPE'),
(9300118, 910000000000000001, NOW(), 1, 18, CONCAT_WS('\r\n', 'V1 0', '93801,1,部门关系,t_tstbe301_r1, , ,tstbe301'), 8, 'RELATIONGROUP'),
(9300201, 910000000000000001, NOW(), 2, 1, CONCAT_WS('\r\n', 'V1 0', '93191|部门|tstbe301|801| |93190', '93291|项目|tstbe302|801| |93290', '93391|员工|tstbe303|801| |93390', '93491|部门统计|tstbe304|801| |93490'), 9, 'CELL'),
(9300202, 910000000000000001, NOW(), 2, 2, CONCAT_WS('\r\n', 'V1 0', '93190|部门|1|0| | | | | | ', '93290|项目|1|0| | | | | | ', '93390|员工|1|0| | | | | | ', '93490|部门统计|1|0| | | | | | '), 9, 'GROUP'),
(9300301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '93100@,@4@,@部门@,@5@,@3@,@-1@,@-1@,@-1@,@tstbe301@,@-1@,@ @,@93190@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93110@,@5@,@基本信息@,@5@,@1@,@93100@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93111@,@1@,@名称@,@5@,@1@,@93110@,@-1@,@1@,@tstb302@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93112@,@1@,@人数@,@5@,@2@,@93110@,@-1@,@2@,@tstb303@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93113@,@1@,@唯一编码@,@5@,@3@,@93110@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93120@,@7@,@员工@,@5@,@2@,@93100@,@-1@,@-1@,@tstbe303@,@93300@,@ @,@93390@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93200@,@4@,@项目@,@5@,@4@,@-1@,@-1@,@-1@,@tstbe302@,@-1@,@ @,@93290@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93210@,@5@,@基本信息@,@5@,@1@,@93200@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93211@,@1@,@名称@,@5@,@1@,@93210@,@-1@,@1@,@tstb304@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93212@,@1@,@唯一编码@,@5@,@2@,@93210@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93300@,@4@,@员工@,@5@,@5@,@-1@,@-1@,@-1@,@tstbe303@,@-1@,@ @,@93390@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93310@,@5@,@基本信息@,@5@,@1@,@93300@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93311@,@1@,@姓名@,@5@,@1@,@93310@,@-1@,@1@,@tstb305@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93312@,@1@,@唯一编码@,@5@,@2@,@93310@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93400@,@4@,@部门统计@,@5@,@6@,@-1@,@-1@,@-1@,@tstbe304@,@-1@,@ @,@93490@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93410@,@5@,@统计@,@5@,@1@,@93400@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93411@,@1@,@部门@,@5@,@1@,@93410@,@-1@,@1@,@tstb306@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93412@,@1@,@总人数@,@5@,@2@,@93410@,@-1@,@3@,@tstb307@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93413@,@1@,@唯一编码@,@5@,@3@,@93410@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE'),
(9300302, 910000000000000001, NOW(), 3, 2, CONCAT_WS('\r\n', 'V1 0', '93120|9305'), 11, 'RELATIONTYPE'),
(9300303, 910000000000000001, NOW(), 3, 3, CONCAT_WS('\r\n', 'V1 0', 'dept@,@部门@,@93100@,@1@,@ @,@ @,@ @,@93001@,@3@,@END',
 'project@,@项目@,@93200@,@1@,@ @,@ @,@ @,@93002@,@4@,@END',
 'staff@,@员工@,@93300@,@1@,@ @,@ @,@ @,@93003@,@5@,@END',
 'deptstat@,@部门统计@,@93400@,@1@,@ @,@ @,@ @,@93004@,@6@,@END'), 12, 'MODULE');

-- Issue 16 (tree): the region model tstbe305 (module region), which relates to itself: 下级区域 9307 and its reverse
-- 上级区域 9308 (relation structure 93520 points at the region structure 93500 itself).
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9301104, 910000000000000001, NOW(), 1, 4, CONCAT_WS('\r\n', 'V1 0',
 'tstbe305@,@区域@,@1@,@ @,@tstbe305@,@ @,@LOSE@,@LOSE@,@end',
 'tstb308@,@名称@,@11@,@tstbe305@,@tstbe305@,@ @,@LOSE@,@LOSE@,@end'), 2, 'BASICITEM'),
(9301105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@tstbe305@,@2@,@103@,@20@,@t_tstbe305@,@abp0001@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe305@,@3@,@103@,@20@,@t_tstbe305@,@tstbe305_ed@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstbe305@,@4@,@103@,@20@,@t_tstbe305@,@tstbe305_cd@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end',
 '@,@tstb308@,@201@,@105@,@64@,@t_tstbe305@,@tstb308@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE'),
(9301106, 910000000000000001, NOW(), 1, 6, CONCAT_WS('\r\n', 'V1 0', 'tstbe305,0,1,0,abp0001,103,0,0, ,93500, ,end'), 4, 'MODELITEM'),
(9301114, 910000000000000001, NOW(), 1, 14, CONCAT_WS('\r\n', 'V1 0', '9307,下级区域,tstbe305,tstbe305,9308,2,0,93802,1',
 '9308,上级区域,tstbe305,tstbe305,9307,2,0,93802,1'), 7, 'RELATIONTYPE'),
(9301118, 910000000000000001, NOW(), 1, 18, CONCAT_WS('\r\n', 'V1 0', '93802,1,区域关系,t_tstbe305_r1, , ,tstbe305'), 8, 'RELATIONGROUP'),
(9301201, 910000000000000001, NOW(), 2, 1, CONCAT_WS('\r\n', 'V1 0', '93591|区域|tstbe305|801| |93590'), 9, 'CELL'),
(9301202, 910000000000000001, NOW(), 2, 2, CONCAT_WS('\r\n', 'V1 0', '93590|区域|1|0| | | | | | '), 9, 'GROUP'),
(9301301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '93500@,@4@,@区域@,@5@,@7@,@-1@,@-1@,@-1@,@tstbe305@,@-1@,@ @,@93590@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93510@,@5@,@基本信息@,@5@,@1@,@93500@,@-1@,@-1@,@ @,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93511@,@1@,@名称@,@5@,@1@,@93510@,@-1@,@1@,@tstb308@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93512@,@1@,@唯一编码@,@5@,@2@,@93510@,@-1@,@1@,@abp0001@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE',
 '93520@,@7@,@下级区域@,@5@,@2@,@93500@,@-1@,@-1@,@tstbe305@,@93500@,@ @,@93590@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE'),
(9301302, 910000000000000001, NOW(), 3, 2, CONCAT_WS('\r\n', 'V1 0', '93520|9307'), 11, 'RELATIONTYPE'),
(9301303, 910000000000000001, NOW(), 3, 3, CONCAT_WS('\r\n', 'V1 0', 'region@,@区域@,@93500@,@1@,@ @,@ @,@ @,@93005@,@7@,@END'), 12, 'MODULE');

-- Issue 17 (files): the file item's own column (value role 201), where its binary cell keeps the content's hash beside
-- the key, name, suffix and size columns.
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9450105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@tstb106@,@201@,@105@,@64@,@t_tstbe101@,@tstb106@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE');

-- Issue 17 (password): the user module's password field (value type 19, stored as PasswordUtil keeps it), which the
-- password job writes through the user template group.
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9450301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '945211@,@1@,@密码@,@5@,@3@,@94210@,@-1@,@19@,@abcb047@,@-1@,@ @,@-1@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE');

-- Issue 24: the devops program 282877560559017986 ships its model with the main code
-- (src/main/resources/renvavex/282877560559017986/metadata); no rows of it here, and none left from before.
DELETE FROM t_cc_metadata WHERE program_code = 282877560559017986;
-- Issue 20 (ids 962xxx): the product's origin tstb404, a field with a default value (the development side's
-- detail-field handler gives a template field its field's default)
INSERT INTO t_cc_metadata (id, program_code, create_time, type, label, content, c_order, description) VALUES
(9620104, 910000000000000001, NOW(), 1, 4, CONCAT_WS('\r\n', 'V1 0', 'tstb404@,@产地@,@11@,@tstbe401@,@tstbe401@,@ @,@LOSE@,@LOSE@,@end'), 2, 'BASICITEM'),
(9620105, 910000000000000001, NOW(), 1, 5, CONCAT_WS('\r\n', 'V1 0',
 '@,@tstb404@,@201@,@105@,@64@,@t_tstbe401@,@tstb404@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@1@,@end'), 3, 'ITEMVALUE'),
(9620301, 910000000000000001, NOW(), 3, 1, CONCAT_WS('\r\n', 'V1 0',
 '96211@,@1@,@产地@,@5@,@4@,@94110@,@-1@,@1@,@tstb404@,@-1@,@ @,@-1@,@本地@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE'), 10, 'BASE');
