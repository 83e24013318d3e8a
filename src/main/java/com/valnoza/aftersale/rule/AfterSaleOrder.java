package com.valnoza.aftersale.rule;

import com.renvavex.carboncore.model2.Binding;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.model2.Detail;
import com.renvavex.carboncore.model2.ExternalLink;
import com.renvavex.carboncore.model2.FileRecord;
import com.renvavex.carboncore.model2.Flags;
import com.renvavex.carboncore.model2.FormField;
import com.renvavex.carboncore.model2.Mapping;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model2.NodeInfo;
import com.renvavex.carboncore.model2.Option;
import com.renvavex.carboncore.model2.OptionValue;
import com.renvavex.carboncore.model2.Parameter;
import com.renvavex.carboncore.model2.Range;
import com.renvavex.carboncore.model2.CalculatedItem;
import com.renvavex.carboncore.model2.Tag;

import java.util.List;

/**
 * 售后单据.
 */
public class AfterSaleOrder {
    private Long customerId;

    private List<Flags> orders;

    private List<CalculatedItem> messages;

    private List<Parameter> nodes;

    private List<Binding> enAliases;

    private List<FileRecord> reviews;

    private List<FormField> attachments;

    private List<Option> boards;

    private List<RelationType> tasks;

    private List<Definition> parts;

    private List<Tag> enumMappings;

    private List<ConfigEntry> enumItems;

    private List<NodeInfo> appEnums;

    private List<Detail> notes;

    private List<ExternalLink> warranties;

    private List<OptionValue> payments;

    private List<Range> enumAppedItables;

    private List<Mapping> qualities;

    private List<Metric> steps;

    private List<ValueRecord> enumItemsXGson;

    /**
     * 构造.
     */
    public AfterSaleOrder() {
    }

    /**
     * 构造.
     */
    public AfterSaleOrder(Long customerId) {
        this.customerId = customerId;
    }

    public List<ConfigEntry> getEnumItems() {
        return enumItems;
    }

    public void setEnumItems(List<ConfigEntry> enumItems) {
        this.enumItems = enumItems;
    }

    public List<ValueRecord> getEnumItemsXGson() {
        return enumItemsXGson;
    }

    public void setEnumItemsXGson(List<ValueRecord> enumItemsXGson) {
        this.enumItemsXGson = enumItemsXGson;
    }

    public List<Range> getEnumAppedItables() {
        return enumAppedItables;
    }

    public void setEnumAppedItables(List<Range> enumAppedItables) {
        this.enumAppedItables = enumAppedItables;
    }

    public List<Detail> getNotes() {
        return notes;
    }

    public void setNotes(List<Detail> notes) {
        this.notes = notes;
    }

    public List<Definition> getParts() {
        return parts;
    }

    public void setParts(List<Definition> parts) {
        this.parts = parts;
    }

    public List<FormField> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<FormField> attachments) {
        this.attachments = attachments;
    }

    public List<OptionValue> getPayments() {
        return payments;
    }

    public void setPayments(List<OptionValue> payments) {
        this.payments = payments;
    }

    public List<Parameter> getNodes() {
        return nodes;
    }

    public void setNodes(List<Parameter> nodes) {
        this.nodes = nodes;
    }

    public List<Mapping> getQualities() {
        return qualities;
    }

    public void setQualities(List<Mapping> qualities) {
        this.qualities = qualities;
    }

    public List<Flags> getOrders() {
        return orders;
    }

    public void setOrders(List<Flags> orders) {
        this.orders = orders;
    }

    public List<CalculatedItem> getMessages() {
        return messages;
    }

    public void setMessages(List<CalculatedItem> messages) {
        this.messages = messages;
    }

    public List<FileRecord> getReviews() {
        return reviews;
    }

    public void setReviews(List<FileRecord> reviews) {
        this.reviews = reviews;
    }

    public List<RelationType> getTasks() {
        return tasks;
    }

    public void setTasks(List<RelationType> tasks) {
        this.tasks = tasks;
    }

    public List<Metric> getSteps() {
        return steps;
    }

    public void setSteps(List<Metric> steps) {
        this.steps = steps;
    }

    public List<Tag> getEnumMappings() {
        return enumMappings;
    }

    public void setEnumMappings(List<Tag> enumMappings) {
        this.enumMappings = enumMappings;
    }

    public List<ExternalLink> getWarranties() {
        return warranties;
    }

    public void setWarranties(List<ExternalLink> warranties) {
        this.warranties = warranties;
    }

    public List<Binding> getEnAliases() {
        return enAliases;
    }

    public void setEnAliases(List<Binding> enAliases) {
        this.enAliases = enAliases;
    }

    public List<NodeInfo> getAppEnums() {
        return appEnums;
    }

    public void setAppEnums(List<NodeInfo> appEnums) {
        this.appEnums = appEnums;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public List<Option> getBoards() {
        return boards;
    }

    public void setBoards(List<Option> boards) {
        this.boards = boards;
    }
}
