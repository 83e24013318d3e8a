/*
 * Attribute whose value is a JSON array describing attachments, one object per file with optional
 * base, icon and thn entries that leave out the file bytes. When built from a FileInfo list, it
 * stores that JSON as the raw value and collects each part's bytes separately as BinaryData,
 * returned by toLongValue. The raw value may instead be a {BASE64}-prefixed Base64 text.
 * getValueAs decodes it for STRING and parses the STRING form into FileInfo objects for
 * MULTI_FILE, while the old and default values expose the prefixed encoded form. Each of these
 * forms is cached on first use.
 */
package com.renvavex.core.attribute2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.query.relation.ValueHolder;
import com.microsoft.sqlserver.jdbc.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 附件列表属性：
 * 值为附件JSON数组，每项包括【base/icon/thn】三部分（不含文件内容）
 *
 */
public class FileListAttribute extends AttributeCell
{
    private static Logger logger;

    /**
     * Marks that the rest of the value is Base64; both the encoded and the decoded cache keep it
     * in front.
     */
    private static final String BASE64_PREFIX="{BASE64}";//BASE64编码前缀
    /**
     * Prefixed encoded form of the raw value, filled once by getTypeIndexMap.
     */
    private String encodedValue;
    /**
     * Cached STRING form: the raw text as is, or the prefix followed by the decoded text when the
     * raw value was encoded.
     */
    private String decodedValue;

    /**
     * Stays null unless the list constructor gets a non-empty list; it then holds one entry per
     * present base, icon or thn part, in list order.
     */
    private Collection<BinaryData> bytesItems= null;//附件【base/icon/thn】的文件内容
    /**
     * Set by the list constructor, or lazily by parseFiles when it is still null.
     */
    private List<FileInfo> files;

    static
    {
        LoggerFactory.getLogger(FileListAttribute.class);
    }

    private FileListAttribute(String defName,String baseValue)
    {
        super(defName,baseValue,ValueHolder.fromCode(defName));
    }

    public FileListAttribute(String defName,List<FileInfo> fileListValue)
    {
        // The raw value is the body-free JSON; a null or empty list gives "[]", and a later
        // MULTI_FILE read parses that into an empty list.
        super(defName,toJson(fileListValue),ValueHolder.fromCode(defName));
        this.files=fileListValue;
        if(fileListValue!=null && !fileListValue.isEmpty())
        {
            bytesItems=new ArrayList<>();
            for(FileInfo file:fileListValue)
            {
                BytesInfoVO baseInfo=null;
                if((baseInfo=file.getBaseBytesInfo())!=null)
                {
                    // Each part's bytes are kept under that part's code so they can be stored
                    // apart from the JSON.
                    bytesItems.add(new BinaryData(baseInfo.getCode(),baseInfo.getBody()));
                }
                BytesInfoVO iconInfo=null;
                if((iconInfo=file.getIconBytesInfo())!=null)
                {
                    bytesItems.add(new BinaryData(iconInfo.getCode(),iconInfo.getBody()));
                }
                BytesInfoVO thnInfo=null;
                if((thnInfo=file.getThnBytesInfo())!=null)
                {
                    bytesItems.add(new BinaryData(thnInfo.getCode(),thnInfo.getBody()));
                }
            }
        }
    }
    @Override
    public final Object getOldValue ()
    {
        return this.getTypeIndexMap();
    }
    @Override
    public final Object getDefaultValue ()
    {
        return this.getTypeIndexMap();
    }
    public final Collection<BinaryData> toLongValue ()
    {
        return bytesItems;
    }
    @Override
    public final String getTypeName ()
    {
        return (String)this.getValueAs(AttributeValueType.STRING);
    }

    /**
     * 按类型获取值：STRING 或 MULTI_FILE
     */
    @Override
    public final Object getValueAs (AttributeValueType itemType)
    {
        String value=(String)super.getValue();//RAW VALUE
        if(value==null)
        {
            return null;
        }else if(AttributeValueType.STRING== itemType)
        {
            // Decoded only once. If UTF-8 decoding throws, the stack trace is printed and the
            // cache stays null, so the next call tries again.
            if(this.decodedValue==null)
            {
                if (value.startsWith(BASE64_PREFIX))
                {
                    try
                    {
                        decodedValue =BASE64_PREFIX+new String(Base64.getDecoder().decode(value.substring(BASE64_PREFIX.length())),"UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    decodedValue =value;
                }
            }
            return decodedValue;
        }else if(AttributeValueType.MULTI_FILE == itemType)
        {
            // Parsed once; later MULTI_FILE reads return the same list object.
            if(files==null)
            {
                files=parseFiles();
            }
            return files;
        }
        return null;
    }

    /**
     * 返回带BASE64前缀的编码值，首次计算后缓存
     *
     * @return 编码值，如果无值则返回NULL
     */
    private String getTypeIndexMap()
    {
        // A raw value that already has the prefix is used as is. Otherwise the raw text is encoded
        // using the platform default charset and prefixed; for example, raw [] becomes {BASE64}
        // followed by the Base64 of those two bytes.
        if(encodedValue==null)
        {
            String baseValue=(String)super.getValue();
            if(baseValue==null)
            {
                // A null raw value is not cached, so it is checked again on each call.
                return null;
            }else if(baseValue.startsWith(BASE64_PREFIX))
            {
                encodedValue=baseValue;
                return encodedValue;
            }else{
                encodedValue=new StringBuilder(BASE64_PREFIX).append(Base64.getEncoder().encodeToString(baseValue.getBytes())).toString();
            }
        }
        return encodedValue;
    }

    private String getEncodedCopy ()
    {
        return this.getTypeIndexMap();
    }

    @Override
    public int hashCode()
    {
         // A zero hashCache means the hash has not been computed yet. The hash covers the code as
         // written, with case kept, and the STRING form; for example, code files with value []
         // hashes the string files_[].
         if(this.hashCache !=0)
         {
             return this.hashCache;
         }
         StringBuilder hashBuilder=new StringBuilder();
         hashBuilder.append(this.getCode());
         hashBuilder.append("_");
         hashBuilder.append(this.getTypeName());
         this.hashCache =hashBuilder.toString().hashCode();
         return this.hashCache;
    }
    @Override
    public boolean equals(Object obj)
    {
        if(obj==null)
        {
            return false;
        }else if(this==obj)
        {
            return true;
        }else if(this.getClass().equals(obj.getClass()))
        {
            FileListAttribute _tmp=(FileListAttribute)obj;
            if(!this.getCode().equalsIgnoreCase(_tmp.getCode()))
            {
                return false;
            }else if(this.getTypeIndexMap()!=null && this.getTypeIndexMap().equals(_tmp.getTypeIndexMap()))
            {
                return true;
            }else if(this.getTypeIndexMap()==null && _tmp.getTypeIndexMap()==null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 将附件列表转为JSON数组，每个对象包括【base/icon/thn】，不含文件内容
     */
    private static String toJson(List<FileInfo> fileInfos)
    {
        StringBuilder json=new StringBuilder("[");// 01.开始一个数组
        if(fileInfos!=null)
        {
            for(FileInfo fileInfo:fileInfos)
            {
                JsonObjectBuilder onFile=new JsonObjectBuilder();// 02.每个File-Info作为一个JSON对象
                BytesInfoVO property=null;
                if((property=fileInfo.getBaseBytesInfo())!=null)
                {
                    onFile.putJsonObject("base", property.toJsonWithoutBody());// 03.根据情况填充【base/icon/thn】框架
                }
                if((property=fileInfo.getIconBytesInfo())!=null)
                {
                    onFile.putJsonObject("icon", property.toJsonWithoutBody());
                }
                if((property=fileInfo.getThnBytesInfo())!=null)
                {
                    onFile.putJsonObject("thn", property.toJsonWithoutBody());
                }
                json.append(onFile.toString());// 04.每个File-Info框架封闭 04和02是一对
                json.append(",");// 05.对象之间的分隔符
            }
        }
        // A trailing comma exists only when at least one object was appended, so an empty or null
        // list stays "[]".
        if(json.lastIndexOf(",")==json.length()-1)
        {
            json.replace(json.length()-1,json.length(),"");// 06.去掉末尾的","
        }
        json.append("]");// 07.封闭数组 01和07是一对
        return json.toString();
    }

    private List<FileInfo> parseFiles ()
    {
        String fieldJson=this.getTypeName();
        // An empty STRING form yields null rather than an empty list.
        if(StringUtils.isEmpty(fieldJson))
        {
            return null;
        }
        List<FileInfo> files=new ArrayList<>();
        JSONArray jsonArray= JSON.parseArray(fieldJson);
        for(int i=0;i<jsonArray.size();i++)
        {
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            // A missing base, icon or thn key leaves that part null in the FileInfo.
            BytesInfoVO base=jsonObject.getObject("base",BytesInfoVO.class);
            BytesInfoVO icon=jsonObject.getObject("icon",BytesInfoVO.class);
            BytesInfoVO thn=jsonObject.getObject("thn",BytesInfoVO.class);
            files.add(new FileInfo(base,icon,thn));
        }
        // Also stores the list in files, which getValueAs assigns again from the return value.
        this.files=files;
        return this.files;
    }
}
