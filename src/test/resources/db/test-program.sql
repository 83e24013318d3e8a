-- The test program 910000000000000001 (src/test/resources/renvavex): its model (CC) metadata as a user's installed
-- program has it, plain text rows (PayloadCodec passes plain text through). Codes as the first-commit producers write
-- them: model type 1, value item 11, enum item 12, file item 19; col role 201 value, 2 key, 3 edit time, 4 create
-- time, 8-11 file key/name/size/suffix; data type 105 string, 2 int, 103 long, 8 date.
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
