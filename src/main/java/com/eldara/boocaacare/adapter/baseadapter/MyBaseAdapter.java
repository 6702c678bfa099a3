/*
 * ListView adapter that builds rows from an annotated holder class by reflection.
 * ListAdapterLayoutId on the class gives the row layout, fields marked ListAdapterViewId receive
 * the matching views, and public holder methods carrying an annotation that is itself marked
 * BaseEvent, such as OnClick, get wired to a view listener through a dynamic proxy and
 * ListenerInvocationHandler. The holder is stored as the row's tag so recycled rows skip
 * inflation, but listeners are attached again on every getView. The holder class needs a
 * no-argument constructor.
 */
package com.eldara.boocaacare.adapter.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listview Base Adapter
 */
public class MyBaseAdapter<Bean> extends BaseAdapter {

    /**
     * Keyed by view id; each new row overwrites the entry, so it holds only the last inflated
     * row's view for each id.
     */
    private Map<Integer, Object> holderFields;

    private Class<? extends BaseViewHolder> holderClass;

    private BaseViewHolder holderInstance;

    protected Context context;

    protected List<Bean> data;

    private MyBaseAdapter(Context context, BaseViewHolder holderInstance) {
        super();
        this.holderFields = new HashMap<Integer, Object>();
        this.data = new ArrayList<Bean>();
        this.context = context;
        this.holderInstance = holderInstance;
        this.holderClass = holderInstance.getClass();
    }

    public MyBaseAdapter(Context context, Class<? extends BaseViewHolder> holderClass) {
        super();
        this.holderFields = new HashMap<Integer, Object>();
        this.data = new ArrayList<Bean>();
        this.context = context;
        this.holderClass = holderClass;
    }

    public List<Bean> getData() {
        return data;
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes the ListView.
     */
    public void setData(List<Bean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Bean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inject(this.holderClass, position, convertView, parent);
    }

    /**
     * 注入
     *
     * @param holderClass
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View inject(Class<? extends BaseViewHolder> holderClass, int position, View convertView, ViewGroup parent) {
        try {
            BaseViewHolder holder;
            // Only a new row is inflated and injected; a recycled row reuses the holder saved in
            // its tag.
            if (convertView == null) {
                ListAdapterLayoutId viewLayoutId = holderClass.getAnnotation(ListAdapterLayoutId.class);
                if (viewLayoutId == null) {
                    // Unchecked, so it escapes the catch clauses below and fails getView.
                    throw new RuntimeException("传入的ViewHolder类没有注解指定布局ID");
                }
                int layoutId = viewLayoutId.value();
                convertView = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
                holder = holderClass.newInstance();
                // getDeclaredFields covers only fields declared on the holder class itself, not
                // inherited ones; setAccessible lets private fields be filled.
                Field[] fields = holderClass.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    ListAdapterViewId viewId = field.getAnnotation(ListAdapterViewId.class);
                    if (viewId != null) {
                        int id = viewId.value();
                        View view = convertView.findViewById(id);
                        field.set(holder, view);
                        holderFields.put(id, view);
                    }
                }
                convertView.setTag(holder);
            } else {
                holder = (BaseViewHolder) convertView.getTag();
            }

            // getMethods returns public methods only, including inherited ones, so event methods
            // must be public.
            Method[] methods = holderClass.getMethods();
            for (Method method : methods) {

                Annotation[] annotations = method.getAnnotations();

                for (Annotation annotation : annotations) {

                    Class<? extends Annotation> type = annotation.annotationType();

                    if (type == null) {
                        continue;
                    }

                    // E.g. OnClick supplies setter setOnClickListener, listener type
                    // View.OnClickListener and callback onClick.
                    BaseEvent baseEvent = type.getAnnotation(BaseEvent.class);

                    if (baseEvent == null) {
                        continue;
                    }

                    String listenerSetter = baseEvent.listenerSetter();
                    String callbackMethodName = baseEvent.callbackMethod();
                    Class<?> listenerType = baseEvent.listenerType();

                    // The event annotation must declare value() holding the view id; if not, the
                    // NoSuchMethodException is caught below and the rest of this row's wiring is
                    // skipped.
                    Method valueMethod = type.getDeclaredMethod("value");
                    int id = (Integer) valueMethod.invoke(annotation);

                    // A fresh handler and proxy per method per getView, bound to this row's
                    // holder, so a tap calls that holder's method.
                    ListenerInvocationHandler viewInvocationHandler = new ListenerInvocationHandler(holder);
                    viewInvocationHandler.put(callbackMethodName, method);
                    Object viewListener = Proxy.newProxyInstance(listenerType.getClassLoader(),
                            new Class<?>[]{listenerType}, viewInvocationHandler);

                    View view = convertView.findViewById(id);
                    if (view == null) {
                        throw new MethodNotSetIdException("实体类或ViewHolder没有设置此方法对应的控件ID");
                    }
                    // Lets the holder method find the tapped row by reading the view's tag.
                    view.setTag(position);
                    // The setter is found by name with the exact listener type as its parameter,
                    // on the view's runtime class.
                    Method listener = view.getClass().getMethod(listenerSetter, listenerType);
                    listener.invoke(view, viewListener);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException("传入的ViewHolder类必须有无参数构造方法");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (MethodNotSetIdException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Common type that every holder must extend so it can be kept in the row tag and cast back.
     */
    public static class BaseViewHolder {
        public int index;
    }
}
