package androidx.databinding;

/**
 * The app's merged binder mapper, as the data-binding compiler generates it: DataBindingUtil looks it up under this name.
 * The app's mapper is added by its package (MergedDataBinderMapper loads its DataBinderMapperImpl when present) while it is still left out of the
 * build; once com.pelmeza.client.DataBinderMapperImpl compiles this becomes addMapper(new com.pelmeza.client.DataBinderMapperImpl()).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.pelmeza.client");
  }
}
