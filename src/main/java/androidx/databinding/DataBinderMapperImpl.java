package androidx.databinding;

/**
 * The app's merged mapper, read by DataBindingUtil: it asks the mapper of each module that has
 * data-bound layouts (and, through collectDependencies, the mappers they depend on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper("com.renvato.core");
    addMapper("com.ralvador.ads.sdk");
    addMapper("com.ralvador.data");
    addMapper("com.ralvador.game");
    addMapper("com.ralvador.group");
    addMapper("com.ralvador.module.news");
    addMapper("com.ralvador.news");
    addMapper("com.ralvador.match");
    addMapper("com.ralvador.usercenter");
  }
}
