/*
 * Serializable holder for one page of ZkProjectBenefit entries with its prev and next strings and
 * last-page flag; each setter returns this, so all four fields can be set in one chained call.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class BenefitCache implements Serializable
{
    private String prev;
    private String next;
    private boolean page_is_last;
    private List<ZkProjectBenefit> list;

    public String getPrev()
    {
        return prev;
    }

    public BenefitCache setPrev(String prev)
    {
        this.prev = prev;
        return this;
    }

    public String getNext()
    {
        return next;
    }

    public BenefitCache setNext(String next)
    {
        this.next = next;
        return this;
    }

    public boolean isPage_is_last()
    {
        return page_is_last;
    }

    public BenefitCache setPage_is_last(boolean page_is_last)
    {
        this.page_is_last = page_is_last;
        return this;
    }

    public List<ZkProjectBenefit> getList()
    {
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here, and serializing
     * needs its elements to be serializable too.
     */
    public BenefitCache setList(List<ZkProjectBenefit> list)
    {
        this.list = list;
        return this;
    }
}
