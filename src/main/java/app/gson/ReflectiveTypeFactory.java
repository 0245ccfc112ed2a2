/*
 * Gson TypeAdapterFactory that builds reflective adapters only for subclasses of Model and returns
 * null for every other type. For each JSON name it keeps a small map of BoundFields keyed by the
 * token kind the field expects: NUMBER for int/Integer, STRING for String and "default" otherwise.
 * Fields sharing one serialized name can therefore each claim the token type that fits them.
 * ObjectTypeAdapter reads by peeking the next token to choose among these fields. It writes at
 * most one non-null field per name.
 */
package app.gson;

import com.pelsatro.goddess.live.bean.Model;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.GsonTypes;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of {@link Model} classes.
 */
public final class ReflectiveTypeFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;
    public final FieldNamingStrategy fieldNamingStrategy;
    /**
     * Consulted by includeField to decide whether a field takes part in serialization,
     * deserialization or both.
     */
    public final Excluder excluder;

    public ReflectiveTypeFactory() {
        // Defaults: no custom instance creators, JDK Unsafe allocation allowed (the true flag),
        // reflection blocked for platform classes, Java field names kept unchanged, and Gson's
        // default exclusion rules.
        this(
                new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap(), true, Arrays.asList(
                    ReflectionAccessFilter.BLOCK_ALL_PLATFORM)),
                FieldNamingPolicy.IDENTITY, Excluder.DEFAULT);
    }

    public ReflectiveTypeFactory(ConstructorConstructor constructorConstructor,
                                 FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingStrategy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * Static bridge so the anonymous BoundField in createBoundField can initialise its adapter
     * field from the enclosing factory.
     */
    public static TypeAdapter resolveFieldAdapter(ReflectiveTypeFactory reflectiveTypeFactory, Gson context, Field field, TypeToken<?> fieldType){
        return reflectiveTypeFactory.getFieldAdapter(context,field,fieldType);
    }


    /**
     * A TypeAdapter class is instantiated directly. A TypeAdapterFactory class is instantiated and
     * asked for an adapter for the field's type, which may yield null. Any other class raises
     * IllegalArgumentException.
     */
    public static TypeAdapter createJsonAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> fieldType , JsonAdapter annotation) {
        Class<?> value = annotation.value();
        TypeAdapter<?> typeAdapter;
        if (TypeAdapter.class.isAssignableFrom(value)) {
            Class<TypeAdapter<?>> typeAdapterClass = (Class<TypeAdapter<?>>) value;
            typeAdapter = constructorConstructor.get(TypeToken.get(typeAdapterClass)).construct();
        } else if (TypeAdapterFactory.class.isAssignableFrom(value)) {
            Class<TypeAdapterFactory> typeAdapterFactory = (Class<TypeAdapterFactory>) value;
            typeAdapter = constructorConstructor.get(TypeToken.get(typeAdapterFactory)).construct()
                    .create(gson, fieldType);
        } else {
            throw new IllegalArgumentException(
                    "@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
        }
        return typeAdapter;
    }



    public final BoundField createBoundField(final Gson context, final Field field, final String name,
                                        final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Kept so that readField never passes null into a primitive field, which Field.set would
        // reject.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

        // The field's adapter is resolved once, when this BoundField is built during
        // getBoundFields, not on each read or write.
        return new BoundField(name, field, serialize, deserialize) {

            public TypeAdapter<Object> typeAdapter = resolveFieldAdapter(ReflectiveTypeFactory.this,context,field,fieldType);

            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override 
            public void writeField(JsonWriter writer, Object source) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(source);
                // Wrapping on each write lets an adapter for the value's runtime class replace the
                // declared one, for example when a field declared as a base class holds a subclass
                // instance.
                TypeAdapter typeAdapter = new RuntimeTypeAdapter(context, this.typeAdapter, fieldType.getType());
                typeAdapter.write(writer, fieldValue);
            }

            @Override 
            public void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = this.typeAdapter.read(reader);
                // A null read into an int field leaves its current value, such as 0, in place
                // instead of failing.
                if (fieldValue != null || !isPrimitive) {
                    field.set(target, fieldValue);
                }
            }

        };
    }


    /**
     * @param field       the field to be serialized or deserialized
     * @param serialize   true if the field should be serialized.
     */
    public boolean includeField(Field field, boolean serialize) {
        // A field counts only if neither its type nor the field itself is excluded for the given
        // direction.
        return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize );
    }

/**
 * *
 * 本质是在注解类创建时对类的变量与json合成变量封装以BoundFild结构方式，此封装结构会通过变量类型作为key,变量Json构成字段名与此BoundFild封装结构构成map，与变量同名构成集合...........
 * *
 * 默认以BoundField结构化到fisld集合后，序列化时集根据名字获取集合内对象map，并根据变量t类型获取具体序列化处理器赋予流..........（先把变量解析出来用于赋值此结构化数据的序列化处理器............）
 * *
 */

    @Override
    public TypeAdapter create(Gson gson, final TypeToken type) {
        Class raw = type.getRawType();

        // Returning null tells Gson this factory does not handle the type, so non-Model types fall
        // through to the other registered factories.
        if (!Model.class.isAssignableFrom(raw)) {
            return null;
        }

        ObjectConstructor constructor = constructorConstructor.get(type);
        return new ObjectTypeAdapter(constructor, getBoundFields(gson, type, raw));
    }



    //按类上属性解析出具体的域类序列化对象（简单类型,结构类型）...........即把某类型转为json串时每个域需要用的序列化处理器，确定相关过程（针对母bean中的域多样问题处理）
    public final Map<String, Map<String, BoundField>> getBoundFields(Gson context, TypeToken type, Class raw) {
        // Insertion order is subclass fields first, then superclass fields, and this order is the
        // order in which write emits names.
        Map<String,Map<String, BoundField>> result = new LinkedHashMap<String,Map<String, BoundField>>();
        // Interfaces have no instance fields to bind, so an empty map is returned.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        // Walks the class hierarchy from the requested type up to, but not including, Object,
        // binding the declared fields of each class.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = includeField(field, true);//允许序列化
                boolean deserialize = includeField(field, false);//允许反序列
                if (!serialize && !deserialize) {
                    //两者均不可用时跳过该域
                    continue;
                }

                // Allows private fields to be read and set reflectively; read and write rely on
                // this when they treat IllegalAccessException as impossible.
                field.setAccessible(true);
                log.Logger.e("-----------gson-经过这里--------1------");
                // Resolves type variables against the type being walked, so a generic superclass
                // field such as T becomes its concrete type.
                Type fieldType = GsonTypes.resolve(type.getType(), raw, field.getGenericType());//对应当前属性类型解析
                // Fields are grouped by JSON name, so fields from different classes that share a
                // name end up in one map.
                Map<String, BoundField> fieldMap = result.get(getSerializedName(field));
                if(fieldMap == null){
                    fieldMap = new LinkedHashMap<>();
                    result.put(getSerializedName(field),fieldMap);
                }
                BoundField boundField = createBoundField(context, field, getSerializedName(field), TypeToken.get(fieldType), serialize, deserialize);
                // Keys reuse JsonToken names so read can look a field up directly with
                // reader.peek().name(). A later field of the same kind and name overwrites an
                // earlier one, so a superclass field replaces a subclass field of the same kind.
                if(TypeToken.get(fieldType).getRawType() == Integer.class || TypeToken.get(fieldType).getRawType() == int.class){
                    fieldMap.put(JsonToken.NUMBER.name(),boundField);
                }else if( TypeToken.get(fieldType).getRawType() == String.class){
                    fieldMap.put(JsonToken.STRING.name(), boundField);
                }else{
                  // Every other type, including long, double, boolean, collections and nested
                  // objects, is stored under "default".
                  fieldMap.put("default", boundField);
                }
            }
            log.Logger.e("-----------gson-经过这里--------2------");
            // Moves to the superclass, re-resolving its generic form against the current type; the
            // loop stops once Object is reached.
            type = TypeToken.get(GsonTypes.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }

        return result;
    }

    /**
     * 针对域上配置@<i>JsonAdapter</i>时获取配置TypeAdapter.<br>
     * 遍于解析Json数据前的准备时处理，如果域上没有配置则使用Gson中该类型的TypeAdapter。
     *
     * @param context   Json转换工具，此注解内调用生成新的TypeAdapter工具。
     * @param field     当前解析的类上域成员
     * @param fieldType 当前域的包装类型。（当JsonAdapter注解值为TypeAdapterFactory引用时用于创建TypeAdapter）
     */
    public final TypeAdapter<?> getFieldAdapter(Gson context, Field field, TypeToken<?> fieldType) {
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        // An annotated adapter wins. If the annotation's factory returns null, or there is no
        // annotation, Gson's adapter for the field type is used.
        if (annotation != null) {
            TypeAdapter<?> typeAdapter = createJsonAdapter(constructorConstructor, context, fieldType, annotation);
            if (typeAdapter != null) {
                return typeAdapter;
            }
        }
        return context.getAdapter(fieldType);
    }

    //判断域属性是否配置序列化标签并获取得信息记录，如果没有配置则返回域变量名作为json变量名
    public final String getSerializedName(Field field) {
        // Only the primary value of @SerializedName is used; its alternate names are never
        // consulted here.
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        if (serializedName == null) {
            String name = fieldNamingStrategy.translateName(field);
            return name;
        }
        return serializedName.value();
    }

    //用于适配当前类对象序列化时内部属性（含从基类.....）遍历生成处理方式...........
    public static final class ObjectTypeAdapter extends TypeAdapter {
        /**
         * Creates the empty instance that read fills.
         */
        public final ObjectConstructor Constructor;
        /**
         * Map from JSON name to its token-kind map of BoundFields, as built by getBoundFields.
         */
        public final Map boundFields;

        public ObjectTypeAdapter(ObjectConstructor constructor, Map boundFields) {
            super();
            this.Constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public Object read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            // The instance exists before any member is read, so fields absent from the JSON keep
            // their constructed values.
            Object instance = Constructor.construct();

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    //此处需要处理问题，reader.peek().name()要和其中需要的变量类型
                    Map<String, BoundField> fieldMap = (Map<String, BoundField>) boundFields.get(name);
                    // The token kind selects the field: {"id":5} picks the NUMBER entry under id
                    // and {"id":"5"} picks the STRING entry. A kind with no entry falls back to
                    // "default". A JSON null finds no NULL entry, so unless a default field exists
                    // it is skipped, leaving a String or int field unchanged.
                    String key =  reader.peek().name();
                    if(fieldMap !=null && fieldMap.get(key) !=null) {
                        BoundField field = fieldMap.get(key);
                        field.readField(reader, instance);
                    }else {
                        if(fieldMap !=null && fieldMap.get("default") !=null) {
                            BoundField field = fieldMap.get("default");
                            field.readField(reader, instance);
                        }else{
                            //字段名与解析得出的集合中域变量名无法匹配，跳过改字段属性解析
                            reader.skipValue();
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // Reader state errors from malformed input are reported as JsonSyntaxException.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                // Every bound field was made accessible in getBoundFields, so this is treated as a
                // broken invariant rather than bad input.
                throw new AssertionError(e);
            }
            reader.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            // A null object is written as JSON null rather than an empty object.
            if (obj == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            try {
                // Within each name group, fields that are not serialized or hold null are skipped.
                // The first field whose type is neither Model nor a supertype of Model is taken at
                // once. Failing that, the last remaining candidate is used.
                for(Map fields : (Collection<Map<String, BoundField>>)  boundFields.values()) {
                    BoundField fieldTemp = null;
                    for (BoundField field : (Collection<BoundField>) fields.values()) {
                        if (!field.serialized || field.field.get(obj) == null) {
                            continue;
                        }else if(!field.field.getType().isAssignableFrom(Model.class)){
                            fieldTemp = field;
                            break;
                        }else{
                            fieldTemp = field;
                        }
                    }
                    // A name with no writable field is left out entirely instead of being written
                    // as null.
                    if(fieldTemp ==null) {
                        continue;
                    }
                    writer.name(fieldTemp.name);
                    fieldTemp.writeField(writer, obj);
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError();
            }
            writer.endObject();
        }
    }

    /**
     * Pairs a JSON name with a reflected field and its direction flags; subclasses define how the
     * value is read from and written to JSON.
     */
    public static abstract class BoundField {
        public final String name;
        public final Field field;
        public final boolean deserialized;
        public final boolean serialized;

        public BoundField(String name, Field field, boolean serialize, boolean deserialize ) {
            this.name = name;
            this.field = field;
            this.serialized = serialize;
            this.deserialized = deserialize;
        }

        public abstract void writeField(JsonWriter writer,Object value) throws IOException, IllegalAccessException;

        public abstract void readField(JsonReader reader,Object object) throws IOException, IllegalAccessException;
    }
}
