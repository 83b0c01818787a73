package androidx.databinding;

/**
 * Stand-in for the data-binding compiler's output, which does not run in this build: the mapper
 * that DataBindingUtil loads. It merges the app's own mapper, which adds the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tellaza.defa.DataBinderMapperImpl());
    }
}
