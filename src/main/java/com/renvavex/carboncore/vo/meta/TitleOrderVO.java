/*
 * Gives value objects a natural order. They sort by ascending order value, with those lacking one
 * placed last. Title breaks the tie when orders are equal or both missing.
 */
package com.renvavex.carboncore.vo.meta;

public interface TitleOrderVO extends Comparable<TitleOrderVO> {

    public Long getOrder() ;

    public String getTitle();

    @Override
    default int compareTo(TitleOrderVO o) {
        // A null argument sorts after this object.
        if(o==null){
            return -1;
        }
        if(this.getOrder()==null&&o.getOrder()==null){
           return this.compareTitle(o);
        }
        if(this.getOrder()==null){
            return 1;
        }else if(o.getOrder()==null){
            return -1;
        }else{
            int result;
            if((result = this.getOrder().compareTo(o.getOrder()))==0){
                return this.compareTitle(o);
            }else{
                return result;
            }
        }
    }

    default int compareTitle(TitleOrderVO o){
        // A null title on this side sorts last, and it is checked before the other title.
        if(this.getTitle() == null){
            return 1;
        } else if(o.getTitle() == null){
            return -1;
        }
        return this.getTitle().compareTo(o.getTitle());
    }

}
