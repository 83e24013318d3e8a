/*
 * Attribute whose raw value is file content, exposed either as bytes or as a prefixed MD5 string.
 * The digest is supplied by the code-and-digest constructor, or is computed lazily from the
 * content and cached. The digest-only constructor passes no content to the base class, so
 * getValueAs returns null for every type, while getMd5 still returns the supplied digest. Equality
 * and hashing use only the code and the digest.
 */
package com.renvavex.core.attribute2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.dao.model.ValueTypeInfo;
import com.renvavex.core.history.util.HistoryPrefix;
import com.renvavex.core.query.relation.ValueHolder;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 具备值操作的实体属性实现类型
 *
 */
public class BinaryAttribute extends AttributeCell
{
    private static Logger logger;

    /**
     * Written only by the digest constructor or on the first getMd5 call once content exists; no
     * code in this class clears it afterwards.
     */
    private String md5=null;//缓存计算的Md5值

    static
    {
        LoggerFactory.getLogger(BinaryAttribute.class);
    }

    public BinaryAttribute (String code,byte[] content)
    {
        this(code,content,ValueHolder.fromCode(code));
    }

    private BinaryAttribute (String code,Object oldValue,ValueTypeInfo valueType)
    {
        super(code,oldValue,valueType);
    }

    public BinaryAttribute (String code,String md5)
    {
        this(code,md5,ValueHolder.fromCode(code));
    }
    private BinaryAttribute (String code,String md5,ValueTypeInfo valueType)
    {
        super(code,null,valueType);
        this.md5=md5;
    }

    public final String toLongValue ()
    {
        return this.getTypeName();
    }

    @Override
    public final String getTypeName ()
    {
        return (String)this.getValueAs(AttributeValueType.STRING);
    }

    @Override
    public final Object getValueAs (AttributeValueType itemType)
    {
        // A missing raw value returns null for every requested type, including STRING, even when a
        // digest was supplied.
        Object value=super.getValue();
        if(value==null)
        {
            return null;
        }else if(AttributeValueType.STRING==itemType)
        {
            // The STRING form is HistoryPrefix.prefix followed by the digest, so two contents with
            // the same MD5 give the same string.
            return HistoryPrefix.prefix+this.getMd5();
        }else if(AttributeValueType.FILE==itemType)
        {
            // getMd5 and getTypeIndexMap cast this FILE conversion to byte[].
            return TypeConverter.convert(this.getValue(),itemType);
        }else if(AttributeValueType.BOLBS==itemType)
        {
            return this.getValue();
        }
        // Any type other than STRING, FILE or BOLBS yields null.
        return null;
    }

    /**
     * 文件内容
     * @return byte[] 文件字节，如果无值返回null
     */
    public final byte[] getTypeIndexMap()
    {
        return (byte[])this.getValueAs(AttributeValueType.FILE);
    }
    public final String getMd5 ()
    {
        // Computes only when no digest is cached and content exists, hashing the FILE-converted
        // bytes.
        if(md5==null && this.getValue()!=null)
        {
            md5= MD5Util.encrypt((byte[])this.getValueAs(AttributeValueType.FILE));
        }
        return md5;
    }

    private String getDigest ()
    {
        return this.getMd5();
    }

    @Override
    public final Object getOldValue ()
    {
        return this.getTypeName();
    }

    @Override
    public final Object getDefaultValue ()
    {
        return this.getMd5();
    }

    /**
     * 重写hash,不比较新值和旧值,只比较code_value
     */
    @Override
    public int hashCode() {
        // A zero hashCache means the hash has not been computed yet.
        if(this.hashCache !=0)
        {
            return this.hashCache;
        }
        StringBuilder hashBuilder=new StringBuilder();
        // The code is case-folded with Locale.ROOT so it matches the equalsIgnoreCase in equals.
        // For example, code Photo with digest abc hashes the string photo_abc, and a null digest
        // gives photo_null.
        hashBuilder.append(this.getCode().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT));
        hashBuilder.append("_");
        hashBuilder.append(this.getDigest());
        this.hashCache =hashBuilder.toString().hashCode();
        return this.hashCache;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null)
        {
            return false;
        }else if(this==obj)
        {
            return true;
        }else if(this.getClass().equals(obj.getClass()))
        {
            BinaryAttribute _tmp=(BinaryAttribute)obj;
            if(!this.getCode().equalsIgnoreCase(_tmp.getCode()))
            {
                return false;
            }else if(this.getDigest()!=null && this.getDigest().equals(_tmp.getDigest()))
            {
                return true;
            }else if(this.getDigest()==null && _tmp.getDigest()==null)
            {
                return true;
            }
        }
        return false;
    }
}
