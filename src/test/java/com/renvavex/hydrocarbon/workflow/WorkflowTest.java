/*
 * Drives workflow 832901 end to end over the HTTP template routes, signed in as user or admin.
 * startOn saves a customer whose workflow params start a flow. instanceOf finds that customer's
 * instance in group 832002 and loads its detail, act saves approve or refuse params on the
 * instance, and titles reads one field out of a relation group's rows. Two customers with counts 3
 * and 8 take different branches after the first approval: the small one ends completed and the
 * large one is refused at the second node. The long string constants are action and status values,
 * compared exactly as the routes send and return them.
 */
package com.renvavex.hydrocarbon.workflow;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.TestProgram;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;

/**
 * The test program's workflow 832901 (客户审批, in its templates) over its customers: a customer saved with workflow params
 * (the customer group 832001, its relation group 流程 832212) with the start action starts a flow, whose instance and flow
 * records the instance group 832002 shows; the instance's params (审批 832242) approve or refuse at its node.
 */
@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WorkflowTest {

    /**
     * START, APPROVE and REFUSE are sent as actions; RUNNING and FINISHED are compared with field
     * 832254, and COMPLETED and REFUSED with field 832255.
     */
    private static final String START = "336705013437734912";
    private static final String APPROVE = "327749963675901952";
    private static final String REFUSE = "327749985150738432";
    private static final String RUNNING = "327750788309622784";
    private static final String FINISHED = "327750811931942912";
    private static final String COMPLETED = "327751050302627840";
    private static final String REFUSED = "327751067482497024";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Environment env;

    private JSONObject call(HttpMethod method, String token, String route, Object... values) {
        // The body is parsed as JSON whatever the HTTP status, because TestRestTemplate does not
        // throw on error statuses; a refused call comes back as an object with status and message.
        return JSONObject.parseObject(rest.exchange(TestProgram.uri(route, token, values), method, null, String.class).getBody());
    }

    /** Saves through a group's detail template (asked first, as a client does) the field values and the related rows. */
    private JSONObject save(String token, String group, Object... fieldValues) {
        // The config answer is ignored; the call is made only so the save follows the same order a
        // client uses.
        call(HttpMethod.GET, token, "/v3/dtmpl/config?sourceId=" + group);
        StringBuilder route = new StringBuilder("/v3/dtmpl/data?sourceId=" + group);
        // Adds one &{}={} pair for each name and value, so fieldValues must alternate name, value;
        // four values give &{}={}&{}={}, filled in order by TestProgram.uri.
        for (int i = 0; i < fieldValues.length; i += 2) {
            route.append("&{}={}");
        }
        return call(HttpMethod.POST, token, route.toString(), fieldValues);
    }

    /**
     * A customer with its workflow params: the start action, the workflow and the first executors (the starter, whom the
     * first approval node checks as it is entered with the start's params).
     */
    private String startOn(String token, String name, int count, String workflow) {
        // A key like 832212[1].832231 addresses field 832231 in row 1 of relation group 832212,
        // and $$relation$$ names that row's relation; the entityCode in the answer is the new
        // customer's code.
        return save(token, "832001", "832221", name, "832222", count, "832212[1].832231", START, "832212[1].832232", workflow,
                "832212[1].832233", "1002@R@user1", "832212[1].$$relation$$", "流程").getString("entityCode");
    }

    private JSONObject instanceOf(String token, String customer) {
        // Reads at most 1000 instances and matches the customer through field 832111, which holds
        // the customer's code; only then is the instance's detail fetched by its own code.
        JSONArray rows = call(HttpMethod.GET, token, "/v3/ltmpl/top-data?sourceId=832002&top=1000").getJSONArray("entities");
        for (int i = 0; i < rows.size(); i++) {
            if (customer.equals(rows.getJSONObject(i).getJSONObject("fieldMap").getString("832111"))) {
                String code = rows.getJSONObject(i).getString("code");
                return call(HttpMethod.GET, token, "/v3/dtmpl/data?sourceId=832002&code={}", code).getJSONObject("entity");
            }
        }
        // Returns null when no instance refers to the customer, which the check on the start
        // without a definition relies on.
        return null;
    }

    private JSONObject act(String token, String instance, String action, String opinion) {
        // The instance is named by 唯一编码, so this save updates the existing instance; the action
        // and opinion go into row 1 of relation group 832242 with relation 审批.
        return save(token, "832002", "唯一编码", instance, "832242[1].832261", action, "832242[1].832263", opinion,
                "832242[1].$$relation$$", "审批");
    }

    @Test
    void startedFlowsAreApprovedThroughTheirBranchOrRefusedAtTheirNode() {
        String user = TestProgram.signIn(rest, env, TestProgram.USER);
        String admin = TestProgram.signIn(rest, env, TestProgram.ADMIN);
        String small = startOn(user, "流程-小单", 3, "832901");
        String large = startOn(user, "流程-大单", 8, "832901");

        // started: at the first approval node 主管审批 (n1), its executor admin, one flow record of the start
        for (String customer : new String[]{small, large}) {
            JSONObject instance = instanceOf(admin, customer);
            // Progress in 832258 reads 50% at n1, then 80% at n3 and 100% once the flow has
            // finished.
            assertThat(instance.getJSONObject("fieldMap")).as(customer).containsEntry("832251", "客户审批").containsEntry("832252", "n1")
                    .containsEntry("832253", "主管审批").containsEntry("832254", RUNNING).containsEntry("832258", "50%");
            // The executors group 832243 holds only admin, and the flow records group 832244 holds
            // one row, for the start.
            assertThat(titles(instance, "832243", "832271")).containsExactly("admin");
            assertThat(titles(instance, "832244", "832281")).containsExactly(START);
        }
        // a start without a definition makes no instance
        String unknown = startOn(user, "流程-无定义", 1, "990032");
        assertThat(unknown).isNotBlank();
        // The customer is still saved and gets a code, but no instance refers to it.
        assertThat(instanceOf(admin, unknown)).isNull();

        // only the node's executor acts on it
        String largeFlow = instanceOf(admin, large).getString("code");
        // The user started this flow but is not n1's executor, so the approval is answered with an
        // error and the node stays n1.
        JSONObject notExecutor = act(user, largeFlow, APPROVE, "同意");
        assertThat(notExecutor.getString("status")).isEqualTo("error");
        assertThat(notExecutor.getString("message")).isEqualTo("权限不足");
        assertThat(instanceOf(admin, large).getJSONObject("fieldMap")).containsEntry("832252", "n1");

        // approved, the small order (数量 > 0, not > 5) passes the branch by its other condition to the end
        act(admin, instanceOf(admin, small).getString("code"), APPROVE, "同意");
        JSONObject done = instanceOf(admin, small);
        assertThat(done.getJSONObject("fieldMap")).containsEntry("832252", null).containsEntry("832254", FINISHED)
                .containsEntry("832255", COMPLETED).containsEntry("832258", "100%");
        // Compared in any order because the rows of the flow records come back in no fixed order;
        // besides the start and the approval there is a row whose 832281 is "0".
        assertThat(titles(done, "832244", "832281")).containsExactlyInAnyOrder(START, APPROVE, "0");

        // approved, the large order goes by the condition 数量 > 5 and 数量 > 0 to 经理审批 (n3), where admin refuses it
        act(admin, largeFlow, APPROVE, "同意");
        assertThat(instanceOf(admin, large).getJSONObject("fieldMap")).containsEntry("832252", "n3").containsEntry("832253", "经理审批")
                .containsEntry("832254", RUNNING).containsEntry("832258", "80%");
        // Refusing at n3 finishes the flow at once, with REFUSED as its result in 832255.
        act(admin, largeFlow, REFUSE, "不同意");
        JSONObject refused = instanceOf(admin, large);
        assertThat(refused.getJSONObject("fieldMap")).containsEntry("832254", FINISHED).containsEntry("832255", REFUSED);
        assertThat(titles(refused, "832244", "832281")).containsExactlyInAnyOrder(START, APPROVE, REFUSE, "0");
    }

    /** The values of a field in the rows of a relation group of the entity. */
    private static List<String> titles(JSONObject entity, String group, String field) {
        List<String> values = new ArrayList<>();
        // Fails with a NullPointerException if the entity has no arrayMap or no such group;
        // callers only ask for groups that an instance detail has.
        JSONArray rows = entity.getJSONObject("arrayMap").getJSONArray(group);
        rows.forEach(r -> values.add(((JSONObject) r).getJSONObject("fieldMap").getString(field)));
        return values;
    }
}
