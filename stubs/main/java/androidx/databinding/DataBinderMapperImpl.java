package androidx.databinding;

/**
 * Stand-in for the data-binding compiler's output, which does not run in this build: the mapper
 * that DataBindingUtil loads. It merges the app's own mapper, which adds the library's, by name,
 * as the library loads the mappers of other modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.tellaza.defa");
    }
}
