/*
 * Runs a multi-round improvement pass over the records held by one ContextState, whose data
 * context and operation store it reads and updates. getContext seeds a queue with the input codes
 * and moves them through processRuleRecords, processSecondRound, the relation-sequence codes,
 * processFirstRound and processThirdRound. Each stage runs an improver for a dequeued code, files
 * its messages in a RecordResultCollector and passes the codes it succeeded on to the next stage.
 * Related records found in results are resolved, renamed and fed back into the queues. The
 * processedCodes set is shared by all stages, so a code whose key one stage used is skipped by the
 * stages that check it.
 */
package com.renvavex.core.improve;

import com.valnoza.aftersale.rule.ImproveSummary;
import com.valnoza.query2.RelationOpsBuilder;
import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carboncore.metadata.OpsKind;
import com.renvavex.recordops.RecordComplexusConverter;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.result.RecordResultCollector;
import com.renvavex.core.m.context.ContextProvider;
import com.renvavex.core.m.context.fusion.ContextState;
import com.renvavex.core.m.context.fusion.FusionLimiter;
import com.renvavex.core.ops.RecordCopier;
import com.renvavex.core.fusion.funcgroup.code.RecordCodeResolver;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.convert.ModelFactory;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.operation.builder.RecordOpsBuilder;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.q.relation.RelationEditorImpl;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.q.store.RecordStoreImpl;
import com.renvavex.core.query.transform.RecordTransformUtil;
import com.renvavex.core.relation.manager.ModelSession;
import com.renvavex.core.relation.manager.RelationView;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.validation.ValueRuleValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 负责支持多轮的促动器。
 */
public class FusionImprover implements ContextProvider {

    private static final Logger LOG = LoggerFactory.getLogger(FusionImprover.class);
    /**
     * Per-thread limiter whose initialValue is null, so current() returns null on a thread until a
     * FusionImprover constructor has run there; each new instance replaces the previous limiter on
     * that thread.
     */
    private static final ThreadLocal<FusionLimiter> CURRENT = new ThreadLocal<FusionLimiter>() {

        @Override
        protected final FusionLimiter initialValue() {
            return null;
        }

        private static FusionLimiter defaultLimiter() {
            return null;
        }
    };
    private List<ImproveSummary> results;
    // 所有出现的code
    private Set<String> processedCodes = new HashSet<>();

    /**
     * SecondRoundImprover and ThirdRoundImprover call this inside improve, so they must run on the
     * thread that constructed the FusionImprover, or they get null here.
     */
    public static FusionLimiter current() {
        return CURRENT.get();
    }

    private RecordSettingsImpl context;
    private ContextState fusionData;
    /**
     * Data context taken from fusionData; renamed codes, new views and records are written into
     * it, and its record store becomes the collector's final context.
     */
    private ModelSession dataSet;
    /**
     * Operation store shared with fusionData; if fusionData supplied none, validateInput installs
     * an empty RecordStoreImpl, so it is non-null once the constructor returns.
     */
    private RecordStore recordOpsSet;

    /**
     * A null fusionData is rejected before any limiter is bound. The context argument is cast to
     * RecordSettingsImpl, so any other RecordSettings implementation fails here with
     * ClassCastException.
     */
    public FusionImprover(RecordSettings context, ContextState fusionData) {

        if (fusionData == null) {
            throw new RuntimeException("参数fusionData不能为null");
        }

        // 当促动器被使用时，新建一个限制器，使其能够在之后的叠加调用中能被传递。
        CURRENT.set(new FusionLimiter());

        this.fusionData = fusionData;
        this.context = (RecordSettingsImpl) context;
        this.results = new ArrayList<>();
        this.dataSet = fusionData.getDataContext();
        // The cast expects fusionData's operation to be a RecordStore or null.
        this.recordOpsSet = (RecordStore) fusionData.getOperation();
        // Must run after dataSet and recordOpsSet are assigned, because it reads both and may
        // replace a null store.
        validateInput();
    }

    /**
     * Stages run in a fixed order: rule records, second round, relation-sequence codes, first
     * round, projection, third round, then required-value checks. The method returns null on a
     * refusal with no failure results, and the collector alone on a refusal with failures.
     * Otherwise it returns the collector with the data context's record store set as its context.
     */
    @Override
    public final RecordResultCollector getContext() {

        RecordResultCollector resultCollector = new RecordResultCollector();

        // 将传过来的记录code追加到未处理的队列中来
        Queue<String> unProcessedCodeQueue = new LinkedList<>();
        // The codes are copied into a new LinkedList, so draining this queue leaves fusionData's
        // own collection untouched.
        unProcessedCodeQueue.addAll(this.fusionData.getCodes());

        // This single facade supplies the attribute lists for the required-value checks after the
        // third round.
        MetadataFacade metadata = MetadataFacade.newFacade();

        // 拦截无意义的输入
        if (unProcessedCodeQueue.size() == 1 && this.recordOpsSet != null && this.recordOpsSet.getRecordCodes().size() == 1) {
            // Reached only for exactly one input code and a store with exactly one record code;
            // the code checked is taken from the store, not from the input queue.
            String code = this.recordOpsSet.getRecordCodes().iterator().next();
            // The input counts as meaningless when that record's host view is empty, its ops are
            // not useful and the store holds no relation keys. In that case a refuse message is
            // added and null is returned before any round runs.
            if (this.dataSet.getRelationView(code).getHostView().isEmpty() && !this.recordOpsSet.getRecordOps(code).isUseful() && this.recordOpsSet.getRelationKeys().size() == 0) {
                MessageContext.addRefuse(RelationChain.newCodedMessage(ErrorCode.MEANINGLESS_INPUT, this.context.getUserCode(), "未提供任何有效的数据项"));
                return null;
            }
        }

        // 如果状态已经是拒绝状态了,就不再进行其他操作了
        if (MessageContext.getState() == MessageState.REFUSE)
            return null;

        // 视图以及规则记录的处理
        Queue<String> processedList = this.processRuleRecords(resultCollector, unProcessedCodeQueue);

        if (MessageContext.getState() == MessageState.REFUSE) {
            // Example: refused with no failures yields null; refused with one failure yields the
            // collector, so the caller still sees the failure messages. The later refusal checks
            // follow the same rule.
            return resultCollector.hasNoFailures() ? null : resultCollector;
        }

        // 存在失败结果时直接返回结果收集器
        if (!resultCollector.hasNoFailures()) {
            // A failure in the rule-record stage stops the run before the second round, even when
            // the state is not refuse.
            return resultCollector;
        }

        // 第二轮
        Queue<String> processedCodeQueue = this.processSecondRound(resultCollector, processedList);
        // The second round consumes the codes that processRuleRecords succeeded on. Its successful
        // codes become the starting queue that the sequence codes and the first round add to and
        // drain.
        if (MessageContext.getState() == MessageState.REFUSE) {
            return resultCollector.hasNoFailures() ? null : resultCollector;
        }

        // Each key of the context's sequence map goes through processRelatedCode. That method
        // appends its second-round successes to processedCodeQueue before the first round drains
        // the queue.
        Map<String, ?> relationMap = this.context.getSequence();

        if (!relationMap.isEmpty()) {
            for (String recordCode : relationMap.keySet()) {
                this.processRelatedCode(recordCode, resultCollector, processedCodeQueue);
            }
            if (MessageContext.getState() == MessageState.REFUSE) {
                return resultCollector.hasNoFailures() ? null : resultCollector;
            }
        }

        // 第一轮
        Queue<String> nextProcessList = this.processFirstRound(resultCollector, processedCodeQueue);
        if (MessageContext.getState() == MessageState.REFUSE) {
            return resultCollector.hasNoFailures() ? null : resultCollector;
        }

        // 将所有的记录投影到目标装置中来
        FGOpsComplexus target = new RecordComplexusConverter(this.dataSet.getRecordComplexus(), OpsKind.PRESERVE).build();
        target.getRecordCodes().forEach(code -> {
            RecordTransformUtil.transformRecordTarget(target.getRecordOps(code), this.dataSet.getRelationView(code));
        });
        if (MessageContext.getState() == MessageState.REFUSE) {
            return resultCollector.hasNoFailures() ? null : resultCollector;
        }

        // 第三轮
        this.processThirdRound(resultCollector, nextProcessList);

        // Required values are checked again after all rounds, first on the store's ops and then on
        // every record in the data context. These checks use getRelatedItems, while validateInput
        // uses getLinkedItems.
        for (String code : recordOpsSet.getRecordCodes()) {
            FGRecordOps ops = recordOpsSet.getRecordOps(code);
            Collection attributes = metadata.getRelatedItems(ops.getModelCode());

            ValueRuleValidator.checkRequiredFromOps(ops, attributes);
        }
        for (FGRecord record : dataSet.getRecordComplexus().getRecords()) {
            Collection attributes = metadata.getRelatedItems(record.getModelCode());
            // Records are checked with null ops here, whereas validateInput passes each record's
            // stored ops.
            ValueRuleValidator.checkRequired(record, null, attributes);
        }

        if (MessageContext.getState() == MessageState.REFUSE)
            return resultCollector.hasNoFailures() ? null : resultCollector;

        // 将最终的结果技术放置到结果收集器中
        resultCollector.setContext(this.dataSet.getRecordStore());

        // Failures recorded during the first or third rounds do not stop this path; only a refuse
        // state does.
        return resultCollector;
    }

    /**
     * 执行第一轮逻辑
     *
     * @param resultCollector      输出结果
     * @param unProcessedCodeQueue 未处理的ruleCode队列
     * @return 已处理的队列
     */
    private Queue<String> processFirstRound(RecordResultCollector resultCollector, Queue<String> unProcessedCodeQueue) {

        // These nested queues are reused across iterations and emptied by the stages that consume
        // them. Second-round successes are pushed back into the caller's queue, so codes found
        // deeper in the cascade also pass through ControllerImprover in this loop.
        Queue<String> uprocessSecondRound = new LinkedList<>();
        Queue<String> uprocessRuleRecords = new LinkedList<>();
        // 已处理的第一轮recordCode队列
        Queue<String> processedQueue = new LinkedList<>();

        // 执行第一轮逻辑
        while (!unProcessedCodeQueue.isEmpty()) {

            // Unlike the other stages, this loop neither skips codes found in processedCodes nor
            // records ControllerImprover's used keys.
            String inputCode = unProcessedCodeQueue.remove();
            ControllerImprover controller = new ControllerImprover(this.context, inputCode, this.fusionData);


            ImproveSummary objectOps = controller.getOps();

            // 收集输出结果消息
            resultCollector.addResult(inputCode, objectOps.collectMessages());

            // 未成功时跳过当前code
            if (!objectOps.isSuccessful()) {

                // A failed code keeps its messages in the collector but is neither counted as
                // processed nor expanded.
                continue;
            }

            // 将已处理的第一轮recordCode队列添加
            this.enqueueIfAbsent(inputCode, processedQueue);

            // 将第一轮进行拆分打开的Record收集起来
            for (ImproveResult record : objectOps.getImproveResults()) {
                // enqueueRelated may rename each related record to its resolved code before that
                // code reaches the rule-record stage.
                this.enqueueRelated(uprocessRuleRecords, record);
            }

            // 处理视图以及规则记录
            this.processRuleRecords(resultCollector, uprocessRuleRecords)
                    .forEach(action -> this.enqueueIfAbsent(action, uprocessSecondRound));

            // 处理第二轮
            this.processSecondRound(resultCollector, uprocessSecondRound)
                    .forEach(action -> this.enqueueIfAbsent(action, unProcessedCodeQueue));

            // 删除不必要的数据
            for (ImproveResult result : objectOps.getImproveResults()) {
                FusionImprover.applyRemovedRecords(resultCollector, result);
            }
        }

        // 返回已处理的资料
        return processedQueue;
    }

    /**
     * Each code not yet in processedCodes goes through ThirdRoundImprover, whose related records
     * cascade through rule records, the second round and the first round. First-round successes
     * are appended to this same input queue, so the loop keeps going while the cascade keeps
     * producing codes that are not yet processed.
     */
    private Queue<String> processThirdRound(RecordResultCollector resultCollector, Queue<String> unProcessedCodeQueue) {
        Queue<String> process3List = new LinkedList<>();
        Queue<String> processRuleList = new LinkedList<>();
        Queue<String> objectList = new LinkedList<>();
        Queue<String> processedList = new LinkedList<>();

        // 执行第三轮逻辑
        while (!unProcessedCodeQueue.isEmpty()) {
            String inputCode = unProcessedCodeQueue.remove();

            // A code whose key an earlier stage or an earlier third-round pass already used is not
            // run again.
            if (this.isProcessed(inputCode)) {
                continue;
            }

            ThirdRoundImprover controller = new ThirdRoundImprover(this.context, inputCode, this.fusionData);

            // ThirdRoundImprover validates the record only when its last improve result succeeded,
            // so validator messages are part of what is collected below.
            ImproveSummary uprocessedOps = controller.getOps();

            // 新增该记录commit与已处理过的ukc
            this.processedCodes.addAll(uprocessedOps.getUsedKeys());

            // 收集输出结果消息
            resultCollector.addResult(inputCode, uprocessedOps.collectMessages());

            // 未成功时跳过当前code
            if (!uprocessedOps.isSuccessful()) {

                continue;
            }

            // 将已处理的第三轮recordCode队列添加
            this.enqueueIfAbsent(inputCode, processedList);

            // 将第三轮进行拆开打开的Record收集起来
            for (ImproveResult record : uprocessedOps.getImproveResults()) {
                this.enqueueRelated(objectList, record);
            }

            // 处理视图以及规则记录
            this.processRuleRecords(resultCollector, objectList)
                    .forEach(action -> this.enqueueIfAbsent(action, processRuleList));

            // 处理第二轮
            this.processSecondRound(resultCollector, processRuleList)
                    .forEach(action -> this.enqueueIfAbsent(action, process3List));

            // 处理第一轮
            this.processFirstRound(resultCollector, process3List)
                    .forEach(action -> this.enqueueIfAbsent(action, unProcessedCodeQueue));

            // 删除不必要的数据
            for (ImproveResult record : uprocessedOps.getImproveResults()) {
                FusionImprover.applyRemovedRecords(resultCollector, record);
            }
        }

        return processedList;
    }

    /**
     * 表示该ukc是否已经被其它状态的处理结果使用过，此时无需对该ukc再进行处理
     */
    private boolean isProcessed(String ukc) {
        // Membership only grows: codes are added from used keys and never removed during a run.
        return this.processedCodes.contains(ukc);
    }

    /**
     * 执行第二轮逻辑
     *
     * @param resultCollector      输出结果
     * @param unProcessedCodeQueue 未处理的ruleCode队列
     * @return 已处理的ruleCode队列
     */
    private Queue<String> processSecondRound(RecordResultCollector resultCollector, Queue<String> unProcessedCodeQueue) {

        // 待执行的视图以及规则记录
        Queue<String> uprocessRuleRecords = new LinkedList<>();
        // 已处理的第二轮recordCode队列
        Queue<String> processedQueue = new LinkedList<>();

        // Codes returned by the rule-record stage for a successful code are appended to this same
        // input queue, so the loop drains everything the queue grows into and leaves the caller's
        // queue empty.
        while (!unProcessedCodeQueue.isEmpty()) {


            String inputCode = unProcessedCodeQueue.remove();

            if (this.isProcessed(inputCode)) {
                continue;
            }

            // SecondRoundImprover marks a code as used when the limiter's fuseFourth check does
            // not pass; those keys are merged into processedCodes just below.
            SecondRoundImprover secondRoundImprover = new SecondRoundImprover(this.context, inputCode
                    , this.fusionData);
            ImproveSummary muliOps = secondRoundImprover.getOps();

            // 新增该记录使用到的ukc
            this.processedCodes.addAll(muliOps.getUsedKeys());

            // 收集输出结果消息
            resultCollector.addResult(inputCode, muliOps.collectMessages());

            // 未成功时跳过当前code
            if (!muliOps.isSuccessful()) {

                // Used keys were already recorded, so a failed code is still skipped if a later
                // stage that checks processedCodes meets it again.
                continue;
            }

            // 将当前code添加到已处理队列中，同时对存在code进行校验
            this.enqueueIfAbsent(inputCode, processedQueue);

            // 将第二轮进行拆分打开的Record收集起来
            for (ImproveResult record : muliOps.getImproveResults()) {

                this.enqueueRelated(uprocessRuleRecords, record);
            }

            // 处理视图以及规则记录
            this.processRuleRecords(resultCollector, uprocessRuleRecords)
                    .forEach(action -> this.enqueueIfAbsent(action, unProcessedCodeQueue));

            // 删除不必要的数据
            for (ImproveResult result : muliOps.getImproveResults()) {
                FusionImprover.applyRemovedRecords(resultCollector, result);
            }
        }

        // 返回已处理的队列
        return processedQueue;
    }

    /**
     * 处理关联映射中的记录
     */
    private void processRelatedCode(String recordCode, RecordResultCollector resultCollector, Queue<String> unProcessedRuleCodes) {
        // Runs FuncActionRunner for one sequence code, then pushes its related records through the
        // rule-record stage and the second round. Second-round successes are appended to the
        // caller's queue for the first round.
        Queue<String> uprocessRuleRecords = new LinkedList<>();
        Queue<String> unProcessedObjects = new LinkedList<>();

        FuncActionRunner runner = new FuncActionRunner(this.context, recordCode,
                this.fusionData);

        ImproveSummary muliOps = runner.getOps();

        // 新增该记录使用到的commit
        this.processedCodes.addAll(muliOps.getUsedKeys());

        // 收集输出结果消息
        resultCollector.addResult(this.fusionData.getDataContext().getModelCode(), muliOps.collectMessages());

        // Messages are filed under the data context's model code rather than recordCode. On
        // failure nothing is queued, though the used keys were already recorded.
        if (!muliOps.isSuccessful()) {
            return;
        }

        for (ImproveResult record : muliOps.getImproveResults()) {
            this.enqueueRelated(uprocessRuleRecords, record);
        }

        // 处理视图以及规则记录
        this.processRuleRecords(resultCollector, uprocessRuleRecords)
                .forEach(action -> this.enqueueIfAbsent(action, unProcessedObjects));

        // 处理第二轮
        this.processSecondRound(resultCollector, unProcessedObjects)
                .forEach(action -> this.enqueueIfAbsent(action, unProcessedRuleCodes));
    }

    /**
     * 预处理，主要是数据绑定
     */
    private Queue<String> processRuleRecords(RecordResultCollector resultCollector, Queue<String> unprocessCodeQueue) {

        // Each successful code appears once in resultQueue. Related records of a result are
        // appended to the input queue itself and handled in this same loop, so the input queue is
        // empty on return.
        Queue<String> resultQueue = new LinkedList<>();
        while (!unprocessCodeQueue.isEmpty()) {

            String removeCode = unprocessCodeQueue.remove();
            if (this.isProcessed(removeCode)) {
                continue;
            }

            // check if the code is exisit in current context
            if (!this.hasRecord(removeCode)) {
                // A code missing from the data context's record complexus is only logged, with
                // nothing added to the collector.
                LOG.warn("the code {} unable to execute rule.", removeCode);
                continue;
            }


            // This stage uses FirstRoundImprover, while processFirstRound uses ControllerImprover.
            FirstRoundImprover firstRoundOp = new FirstRoundImprover(this.context, removeCode,
                    this.fusionData);
            ImproveSummary innerOps = firstRoundOp.getOps();


            // 新增记录使用到的commit
            this.processedCodes.addAll(innerOps.getUsedKeys());

            // 收集输出结果消息
            resultCollector.addResult(removeCode, innerOps.collectMessages());

            // A failed code keeps its messages and used keys but queues no related codes and
            // records no removals.
            if (!innerOps.isSuccessful()) {

                continue;
            }

            for (ImproveResult result : innerOps.getImproveResults()) {

                this.enqueueRelated(unprocessCodeQueue, result);
                FusionImprover.applyRemovedRecords(resultCollector, result);
            }

            this.enqueueIfAbsent(removeCode, resultQueue);

        }


        return resultQueue;
    }

    private static void doNothing() {

    }

    // 判断code存在于当前语境中
    private boolean hasRecord(String code) {
        FGRecordComplexus recordComplexus = this.fusionData.getDataContext().getRecordComplexus();
        FGRecord record = recordComplexus.getRecord(code);
        if (record == null) {
            return false;
        }

        return true;
    }

    /**
     * 添加到列表中，并且处理已存在的未添加的记录
     *
     * @param code  code
     * @param queue 队列
     */
    private static void enqueueIfAbsent(String code, Queue<String> queue) {

        // contains is a linear scan of the LinkedList, so adding n distinct codes costs O(n²).
        // Example: adding B to [A, B] leaves [A, B]; adding C gives [A, B, C].
        if (queue.contains(code)) {
            return;
        }

        queue.add(code);
    }

    /**
     * 输入数据校验
     */
    private void validateInput() {
        // Each input record is checked together with its stored ops, or with null ops when no
        // store was supplied.
        MetadataFacade metadata = MetadataFacade.newFacade();

        // 输入数据的record消息单提出来
        for (FGRecord record : this.dataSet.getRecordComplexus().getRecords()) {
            Collection attributes = metadata.getLinkedItems(record.getModelCode());
            // 这里是检测输入相关的
            FGRecordOps ops = this.recordOpsSet == null ? null : this.recordOpsSet.getRecordOps(record.getRecordCode());
            ValueRuleValidator.checkRequired(record, ops, attributes);
        }

        // 操作记录的处理
        if (this.recordOpsSet == null) {
            // The empty store is written back to fusionData, so fusionData.getOperation() returns
            // the same store this class renames records in and merges ops into.
            this.recordOpsSet = new RecordStoreImpl();
            this.fusionData.setOperation(this.recordOpsSet);
        } else {
            for (String code : this.recordOpsSet.getRecordCodes()) {
                FGRecordOps ops = this.recordOpsSet.getRecordOps(code);
                Collection attributes = metadata.getLinkedItems(ops.getModelCode());

                ValueRuleValidator.checkRequiredFromOps(ops, attributes);
            }
        }
    }

    // 将结果中要删除的记录加入结果收集器
    private static void applyRemovedRecords(RecordResultCollector collector, ImproveResult record) {
        if (record == null)
            return;
        collector.addRemoveRecords(record.getRemoveRecordMap());
    }

    /**
     * 将结果中的关联记录解析后加入队列
     */
    private void enqueueRelated(Queue<String> queue, ImproveResult record) {
        // A null code from resolveRecordSimple drops that record. Renames are applied to both the
        // ops store and the data context, and old-to-new pairs are collected in codeMap. Relation
        // ops are saved only after the loop, so every rename is already in codeMap when
        // RelationOpsBuilder builds the final ops. Example: A resolving to B, and C resolving to C
        // with useful ops, give codeMap {A=B}; B and C are queued, and A's relation ops are saved
        // under B.
        if (record == null)
            return;

        Collection<FGRecord> records = record.getRelatedRecords();
        if (records == null)
            return;

        final Map<String, String> codeMap = new HashMap<>();
        final Map<String, RelationOps> opsMap = new HashMap<>();
        records.forEach(r -> {

            // Relation ops are looked up under the record's original code, before the rename
            // below.
            RelationOps ops = record.getRelatedRelationOps(r.getRecordCode());
            String code = FusionImprover.this.resolveRecordSimple(r, ops);
            if (code != null) {
                // An unchanged code is kept out of codeMap but is still queued, and renameRecord
                // and exchangeCode are called with the same old and new code.
                if (!r.getRecordCode().equals(code))
                    codeMap.put(r.getRecordCode(), code);

                FusionImprover.enqueueIfAbsent(code, queue);
                // 更新record code
                FusionImprover.this.recordOpsSet.renameRecord(r.getRecordCode(), code);
                FusionImprover.this.dataSet.exchangeCode(r.getRecordCode(), code);
                // If two related records resolve to the same code, the later record's relation ops
                // replace the earlier ones in opsMap.
                opsMap.put(code, ops);
            }
        });

        opsMap.forEach((k, v) -> this.saveRelationOps(k, v, codeMap));
    }

    private String resolveRecord(FGRecord record, RelationOps ops) {
        if (record == null)
            return null;

        String modelCode = record.getModelCode();
        String origin = record.getRecordCode();
        // 首先测试原有的记录code
        RecordComplexusImpl container = new RecordComplexusImpl(origin);
        container.attach(ComplexusFactory.wrapRecord(record));
        String code = RecordCodeResolver.resolveRecordCode(this.context, container, origin, this.dataSet);

        // 返回最终状态下的目标记录，对应于上文origin
        FGRecord target = dataSet.getRecordComplexus().getRecord(code);
        RecordCopier copier = new RecordCopier(context, record, target);

        // 添加FOps
        FGRecordOps fOps = copier.result;

        // 做最后确认
        if (code.equals(origin) && (fOps == null || !fOps.isUseful()) && (ops == null || !ops.isUsefulOps())) {
            return null;
        }

        this.saveOps(modelCode, code, fOps, ops);

        return code;
    }

    private String resolveRecordCode(FGRecordOps fOps, RelationOps ops) {
        if (fOps == null)
            return null;

        String modelCode = fOps.getModelCode();
        String code = fOps.getRecordCode();

        RelationView node = null;
        if (code != null) {
            node = this.dataSet.getRelationView(code);
        }

        RecordNode nodeImpl = null;
        if (node != null) {
            nodeImpl = node.getRecordList();
        } else {
            DatedRecordHolder typedModel = ModelFactory.createTypedModel(modelCode, code, this.context.isDirty());
            String typedCode = typedModel.getRecordCode();
            TrackingRelationStore persistRecord = RelationQueryFacade.createPersistOne(modelCode, typedCode);

            this.dataSet.addView(typedModel);
            this.dataSet.addRecord(persistRecord);
            node = this.dataSet.getRelationView(typedCode);

            nodeImpl = node.getRecordList();
        }

        // 将新的变更复制生效到真正的记录中
        RelationOps topOps = null;

        if (ops.getRecordCode().equals(code)) {
            topOps = ops;
        }

        this.saveOps(modelCode, code, fOps, topOps);

        return code;
    }

    /**
     * 保存记录操作与关联操作
     *
     * @param modelCode  模型
     * @param code       记录
     * @param recordOps  记录
     * @param relationOp 关联关联
     */
    private void saveOps(String modelCode, String code, FGRecordOps recordOps, RelationOps relationOp) {

        // Incoming record ops are checked for required values against the model's linked items.
        // They are then stored as the code's first ops, or their attributes are copied onto the
        // existing ops and that merged target replaces the stored entry.
        if (recordOps != null) {
            ValueRuleValidator.checkRequiredFromOps(recordOps, this.context.getHelper().getLinkedItems(modelCode));

            FGRecordOps target = this.recordOpsSet.getRecordOps(code);

            if (target == null) {
                this.recordOpsSet.putRecordOps(recordOps);
            } else {
                target = RecordOpsBuilder.of(target).copyAttributes(recordOps).getTarget();
                this.recordOpsSet.putRecordOps(target);
            }
        }

        // Relation ops are applied on top of those already stored for the code, or on an empty
        // RelationDeltaSet for this model and code, and the combined result replaces the stored
        // entry.
        if (relationOp != null) {
            RelationOps ops = this.recordOpsSet.getRecordRelationOps(code);
            if (ops == null)
                ops = new RelationDeltaSet(modelCode, code);

            //将实际影响反映到记录中来
            ops = RelationEditorImpl.wrap(ops).applyRelationOps(relationOp).getRelationOps();

            this.recordOpsSet.putRelationOps(ops);
        }
    }

    /**
     * The record is wrapped alone in a complexus keyed by its own code, and RecordCodeResolver
     * resolves its final code against the data context. RecordCopier then gives the ops for
     * copying it onto the record stored under that code. Null is returned when the code is
     * unchanged and neither these ops nor the given relation ops are useful, e.g. A resolving to A
     * with nothing useful. Only record ops are saved here.
     */
    private String resolveRecordSimple(FGRecord record, RelationOps ops) {
        if (record == null)
            return null;

        String modelCode = record.getModelCode();
        String origin = record.getRecordCode();
        // 首先测试原有的记录code
        RecordComplexusImpl container = new RecordComplexusImpl(origin);
        container.attach(ComplexusFactory.wrapRecord(record));
        String code = RecordCodeResolver.resolveRecordCode(this.context, container, origin, this.dataSet);

        // 返回最终状态下的目标记录，对应于上文origin
        FGRecord target = dataSet.getRecordComplexus().getRecord(code);
        RecordCopier copier = new RecordCopier(context, record, target);

        // 添加FOps
        FGRecordOps fOps = copier.result;

        // 做最后确认
        if (code.equals(origin) && (fOps == null || !fOps.isUseful()) && (ops == null || !ops.isUsefulOps())) {
            return null;
        }

        this.saveOps(modelCode, code, fOps, null);

        return code;
    }

    /**
     * Null ops are skipped. Otherwise RelationOpsBuilder builds the final ops from the incoming
     * ops and codeMap, and these are merged into the store under code with the model code taken
     * from the incoming ops.
     */
    private void saveRelationOps(String code, RelationOps relationOp, Map<String, String> codeMap) {
        if (relationOp == null)
            return;

        String modelCode = relationOp.getModelCode();
        // Ops whose own record code differs from code, meaning the record was renamed, are saved
        // even when they are not useful.
        if (code.equals(relationOp.getRecordCode()) && !relationOp.isUsefulOps())
            return;

        RelationOpsBuilder builder = RelationOpsBuilder.create(relationOp, codeMap);
        RelationOps finalOp = builder.getRelationOps();

        this.saveOps(modelCode, code, null, finalOp);
    }

    private RecordNode getOrCreateOps(String modelCode, String code) {
        RelationView view = null;
        if (code != null) {
            view = this.dataSet.getRelationView(code);
        }

        RecordNode nodeImpl = null;
        if (view != null) {
            nodeImpl = view.getRecordList();
        } else {
            DatedRecordHolder typedModel = ModelFactory.createTypedModel(modelCode, code, this.context.isDirty());
            code = typedModel.getRecordCode();
            TrackingRelationStore persistRecord = RelationQueryFacade.createPersistOne(modelCode, code);

            this.dataSet.addView(typedModel);
            this.dataSet.addRecord(persistRecord);
            view = this.dataSet.getRelationView(code);

            nodeImpl = view.getRecordList();
        }

        return nodeImpl;
    }
}
