/*
 * Static helpers that turn lists into display text, convert between sp, dp and pixels, format file
 * sizes and paths, and bump a persisted counter kept by CropImageApplication. The methods share no
 * state except that counter store.
 */
package com.selvobex.cropimage.Handle;

import android.content.Context;
import android.net.Uri;

import com.selvobex.cropimage.CropImageApplication;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public class HandleData {
    /**
     字符串转数字
     */
    public static Integer StringToInt(String str){
        // Throws NumberFormatException for null, blank or non-numeric input such as "12a".
        return Integer.parseInt(str);
    }

    /**
     * @param list 需要把list转成字符串的原始list数据
     * @param mode  替换逗号的分隔符
     * @return      返回转换好的字符串
     */
    public static String handle_listtostring(List<String> list,String mode){
        // List.toString gives "[a, b]"; stripping the brackets and replacing commas keeps the
        // space after each comma, so [a, b] with mode ";" yields "a; b", and commas or brackets
        // inside elements are replaced too.
        return  list.toString().replace("[","").replace("]","").replace(",",mode);
    }
    /**
     * @param list 需要把list转成字符串的原始list数据
     *
     * @return      返回转换好的字符串
     */
    public static String handle_listtostring(List<String> list){
        return  list.toString().replace("[","").replace("]","").replace(","," ");
    }

    /**
     * sp字体转换
     */
    public static float convertToSp(Context context, float spValue) {
        // Returns spValue times scaledDensity, a pixel value: 14 at a scale of 2.0 gives 28.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * scale;
    }
    public static float convertToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Divides pixels by density: 300 at a density of 3.0 gives 100.
        return px / scale;
    }
    /**
     * @param list 需要把list转成字符串的原始list数据
     * @return      返回转换好的字符串
     */
    public static String handle_Integerostring(List<Integer> list){
        return  list.toString().replace("[","").replace("]","").replace(","," ");
    }



    /**
     * @return      返回格式化后的值
     */
    public static String formatDecimal(double value){
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }
    /**
     * 计算文件大小
     */
    public static String FlieSize(Context context,String filePath){
        String str_size = "计算失败";
        try (InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(new File(filePath)))) {
            //转换单位：1Byte=(1/1024)KB=(1/1024/1024)M
            float convertByte = (float) (in.available() * 1.0 / (1024*1024));

            if (convertByte<1){
                str_size=formatDecimal(convertByte*1024)+"KB";
            }else if (convertByte>1024){
                str_size=formatDecimal(convertByte/1024)+"GB";
            }else {
                str_size=formatDecimal(convertByte)+"MB";
            }
        } catch (Exception e) {
        }
        return str_size;
    }
    /**
     * 处理显示路径，只显示名字
     */
    public static String Path_FileName(String path){
        // With no slash lastIndexOf is -1, so the whole string is returned; Path_FileFormat
        // likewise returns the whole path when there is no dot.
        return path.substring(path.lastIndexOf("/") + 1);
    }
    /**
     * 处理显示路径，只显示格式
     */
    public static String Path_FileFormat(String path){
        return path.substring(path.lastIndexOf(".") + 1);
    }
    public static int  count(String key){
        int data= CropImageApplication.getInstance().getIntData(key);
        data+=1;
        try {
            CropImageApplication.getInstance().setIntData(key,data);
        }catch (Exception e){
            e.printStackTrace();
            // When the write fails the counter is reset to 0 and 0 is returned instead of the
            // incremented value.
            CropImageApplication.getInstance().setIntData(key,0);
            data=0;
        }
        return data;
    }
}
