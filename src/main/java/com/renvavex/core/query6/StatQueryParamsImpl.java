/*
 * Mutable holder for statistics query parameters, filled from an up-drill DTO. Dimension codes
 * become CodedItem entries, the two junctions are taken over as they are, and each sort item is
 * wrapped as a SortedItem. The no-argument constructor and a null DTO leave every field null.
 */
package com.renvavex.core.query6;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.common.StatUpDrillDTO;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.CodedItem;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.dao.model.SortedItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StatQueryParamsImpl extends Object implements StatQueryParams{

    /**
     * Dimension code collection
     */
    private Collection<NamedItem> dimensions = null;
    /**
     * Front Filter
     */
    private ProConJunction beforeJunction;
    /**
     * Back Filter
     */
    private ProConJunction afterJunction;
    /**
     * sort conditions
     */
    private List<SortableItem> sortItems;

    public StatQueryParamsImpl(final StatUpDrillDTO qd){
        super();
        if(qd != null){
            final Collection<String> dimensionCodes = qd.getDimensionCodes();

            // A null code list keeps dimensions null, whereas an empty list gives an empty
            // collection.
            if(dimensionCodes == null){
                this.dimensions = null;
            }else{
                this.dimensions = new ArrayList<NamedItem>();
                dimensionCodes.forEach(code -> this.dimensions.add(new CodedItem(code)));
            }

            // The junctions are the DTO's own objects, assigned by reference.
            this.beforeJunction = qd.getBeforeJunction();
            this.afterJunction = qd.getAfterJunction();

            buildSortItems(qd.getSortItems());
        }
    }

    private void buildSortItems(final List<SortItem> sortItems){

        // The list is always created here, so after construction from a DTO the sort items are a
        // list, possibly empty, never null.
        this.sortItems = new ArrayList<SortableItem>();

        if(sortItems != null){
            for(final SortItem si : sortItems){
                // The order of the DTO's sort items is kept.
                this.sortItems.add(new SortedItem(si));
            }
        }
    }

    public StatQueryParamsImpl(){
        super();
    }

    @Override
    public final Collection<NamedItem> getDimensions(){
        return this.dimensions;
    }

    @Override
    public final void setDimensionCodes(final Collection<String> value){
        if(value == null){
            this.dimensions = null;
        }else{
            this.dimensions = new ArrayList<NamedItem>();
            value.forEach(s -> this.dimensions.add(new CodedItem(s)));
        }
    }

    @Override
    public final void setDimensions(final Collection<NamedItem> dimensions){
        // Stores the caller's collection itself, so later changes to it show through
        // getDimensions.
        this.dimensions = dimensions;
    }

    @Override
    public final ProConJunction getBeforeJunction(){
        return this.beforeJunction;
    }

    @Override
    public final void setBeforeJunction(final ProConJunction beforeJunction){
        this.beforeJunction = beforeJunction;
    }

    @Override
    public final ProConJunction getAfterJunction(){
        return this.afterJunction;
    }

    @Override
    public final void setAfterJunction(final ProConJunction afterJunction){
        this.afterJunction = afterJunction;
    }

    @Override
    public final List<SortableItem> getSortItems(){
        return this.sortItems;
    }

    @Override
    public final void setSortItems(final List<SortableItem> sortItems){
        this.sortItems = sortItems;
    }

}
