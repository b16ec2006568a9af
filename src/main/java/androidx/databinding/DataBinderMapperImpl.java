// The app's merged data binding mapper, which the data binding compiler would generate: DataBindingUtil
// reaches the app package's mapper through it, and every library mapper through that one.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The constructor is package-private, so only code in the androidx.databinding package can
     * create this mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new com.brivalio.v.show.DataBinderMapperImpl());
    }
}
