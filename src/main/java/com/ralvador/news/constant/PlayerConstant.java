/*
 * Builds lookup tables of R.id values grouped by an h_ or an a_ prefix. Two methods fill a map
 * with 31 PlayerVo entries keyed by position codes, and two fill a list with 12 PlayerVo entries
 * for slots 1 to 12. Each PlayerVo gets the ico, num and name ids for its slot plus a fourth int.
 * The two map builders share one HashMap field and the two list builders share one ArrayList
 * field. Each call clears and refills its field and returns it by reference, so a result held by a
 * caller is overwritten by the next call on the same instance. Separate PlayerConstant instances
 * do not share these collections.
 */
package com.ralvador.news.constant;

import com.ralvador.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerConstant {

    /**
     * Backs both getHSubList and getASubList despite its name. The list handed to a caller is this
     * very object, so it only holds that call's entries until either method is called again.
     */
    private List<PlayerVo> hSubList = new ArrayList<PlayerVo>();
    /**
     * Shared by getHLineList and getALineList and returned without copying, so a later call
     * rebuilds the map a caller may still hold. As a HashMap, its iteration order is not
     * guaranteed to match the order of the put calls, so slots are best looked up by key.
     */
    private Map<String, PlayerVo> lineList = new HashMap<String, PlayerVo>();

    /**
     * Rebuilds the shared map from the h_line_ ids under 31 keys. These are GKC, then five keys
     * for each of the D1, D2, DM, M, AM and A rows, suffixed R, CR, C, CL and L. Looking up any
     * other key returns null.
     */
    public Map<String, PlayerVo>  getHLineList(){
        // Both map builders put the same 31 keys, so every entry from the previous call is
        // replaced anyway. The clear also removes any key that only the other builder adds.
        lineList.clear();
        lineList.put("GKC", new PlayerVo(R.id.h_line_GKC_ico, R.id.h_line_GKC_num, R.id.h_line_GKC_name, 0));
        lineList.put("D1R", new PlayerVo(R.id.h_line_D1R_ico, R.id.h_line_D1R_num, R.id.h_line_D1R_name, 0));
        lineList.put("D1CR", new PlayerVo(R.id.h_line_D1CR_ico, R.id.h_line_D1CR_num, R.id.h_line_D1CR_name, 0));
        // Only the row-centre keys D1C, D2C, DMC, MC, AMC and AC pass an R.id as the fourth value.
        // The other 25 keys, GKC included, pass 0 there, so code reading that value has to handle
        // 0 for most entries.
        lineList.put("D1C", new PlayerVo(R.id.h_line_D1C_ico, R.id.h_line_D1C_num, R.id.h_line_D1C_name, R.id.h_line_D1C));
        lineList.put("D1CL", new PlayerVo(R.id.h_line_D1CL_ico, R.id.h_line_D1CL_num, R.id.h_line_D1CL_name, 0));
        lineList.put("D1L", new PlayerVo(R.id.h_line_D1L_ico, R.id.h_line_D1L_num, R.id.h_line_D1L_name, 0));
        lineList.put("D2R", new PlayerVo(R.id.h_line_D2R_ico, R.id.h_line_D2R_num, R.id.h_line_D2R_name, 0));
        lineList.put("D2CR", new PlayerVo(R.id.h_line_D2CR_ico, R.id.h_line_D2CR_num, R.id.h_line_D2CR_name, 0));
        lineList.put("D2C",	new PlayerVo(R.id.h_line_D2C_ico, R.id.h_line_D2C_num, R.id.h_line_D2C_name, R.id.h_line_D2C));
        lineList.put("D2CL", new PlayerVo(R.id.h_line_D2CL_ico, R.id.h_line_D2CL_num, R.id.h_line_D2CL_name, 0));
        lineList.put("D2L", new PlayerVo(R.id.h_line_D2L_ico, R.id.h_line_D2L_num, R.id.h_line_D2L_name, 0));
        lineList.put("DMR",	new PlayerVo(R.id.h_line_DMR_ico, R.id.h_line_DMR_num, R.id.h_line_DMR_name, 0));
        lineList.put("DMCR", new PlayerVo(R.id.h_line_DMCR_ico, R.id.h_line_DMCR_num, R.id.h_line_DMCR_name, 0));
        lineList.put("DMC",	new PlayerVo(R.id.h_line_DMC_ico, R.id.h_line_DMC_num, R.id.h_line_DMC_name, R.id.h_line_DMC));
        lineList.put("DMCL", new PlayerVo(R.id.h_line_DMCL_ico, R.id.h_line_DMCL_num, R.id.h_line_DMCL_name, 0));
        lineList.put("DML",	new PlayerVo(R.id.h_line_DML_ico, R.id.h_line_DML_num, R.id.h_line_DML_name, 0));
        lineList.put("MR", new PlayerVo(R.id.h_line_MR_ico, R.id.h_line_MR_num, R.id.h_line_MR_name, 0));
        lineList.put("MCR",	new PlayerVo(R.id.h_line_MCR_ico, R.id.h_line_MCR_num, R.id.h_line_MCR_name, 0));
        lineList.put("MC",	new PlayerVo(R.id.h_line_MC_ico, R.id.h_line_MC_num, R.id.h_line_MC_name, R.id.h_line_MC));
        lineList.put("MCL",	new PlayerVo(R.id.h_line_MCL_ico, R.id.h_line_MCL_num, R.id.h_line_MCL_name, 0));
        lineList.put("ML", new PlayerVo(R.id.h_line_ML_ico, R.id.h_line_ML_num, R.id.h_line_ML_name, 0));
        lineList.put("AMR",	new PlayerVo(R.id.h_line_AMR_ico, R.id.h_line_AMR_num, R.id.h_line_AMR_name, 0));
        lineList.put("AMCR", new PlayerVo(R.id.h_line_AMCR_ico, R.id.h_line_AMCR_num, R.id.h_line_AMCR_name, 0));
        lineList.put("AMC",	new PlayerVo(R.id.h_line_AMC_ico, R.id.h_line_AMC_num, R.id.h_line_AMC_name, R.id.h_line_AMC));
        lineList.put("AMCL", new PlayerVo(R.id.h_line_AMCL_ico, R.id.h_line_AMCL_num, R.id.h_line_AMCL_name, 0));
        lineList.put("AML",	new PlayerVo(R.id.h_line_AML_ico, R.id.h_line_AML_num, R.id.h_line_AML_name, 0));
        lineList.put("AR", new PlayerVo(R.id.h_line_AR_ico, R.id.h_line_AR_num, R.id.h_line_AR_name, 0));
        lineList.put("ACR", new PlayerVo(R.id.h_line_ACR_ico, R.id.h_line_ACR_num, R.id.h_line_ACR_name, 0));
        lineList.put("AC", new PlayerVo(R.id.h_line_AC_ico, R.id.h_line_AC_num, R.id.h_line_AC_name, R.id.h_line_AC));
        lineList.put("ACL", new PlayerVo(R.id.h_line_ACL_ico, R.id.h_line_ACL_num, R.id.h_line_ACL_name, 0));
        lineList.put("AL", new PlayerVo(R.id.h_line_AL_ico, R.id.h_line_AL_num, R.id.h_line_AL_name, 0));
        return lineList;
    }

    /**
     * Uses the same 31 keys and the same pattern of fourth values as getHLineList, but with
     * a_line_ ids, and writes them into the same map object. Calling it replaces the h_line_
     * entries in any map a caller got earlier from getHLineList.
     */
    public Map<String, PlayerVo>  getALineList(){
        lineList.clear();
        lineList.put("GKC", new PlayerVo(R.id.a_line_GKC_ico, R.id.a_line_GKC_num, R.id.a_line_GKC_name, 0));
        lineList.put("D1R", new PlayerVo(R.id.a_line_D1R_ico, R.id.a_line_D1R_num, R.id.a_line_D1R_name, 0));
        lineList.put("D1CR", new PlayerVo(R.id.a_line_D1CR_ico, R.id.a_line_D1CR_num, R.id.a_line_D1CR_name, 0));
        lineList.put("D1C", new PlayerVo(R.id.a_line_D1C_ico, R.id.a_line_D1C_num, R.id.a_line_D1C_name, R.id.a_line_D1C));
        lineList.put("D1CL", new PlayerVo(R.id.a_line_D1CL_ico, R.id.a_line_D1CL_num, R.id.a_line_D1CL_name, 0));
        lineList.put("D1L", new PlayerVo(R.id.a_line_D1L_ico, R.id.a_line_D1L_num, R.id.a_line_D1L_name, 0));
        lineList.put("D2R", new PlayerVo(R.id.a_line_D2R_ico, R.id.a_line_D2R_num, R.id.a_line_D2R_name, 0));
        lineList.put("D2CR", new PlayerVo(R.id.a_line_D2CR_ico, R.id.a_line_D2CR_num, R.id.a_line_D2CR_name, 0));
        lineList.put("D2C",	new PlayerVo(R.id.a_line_D2C_ico, R.id.a_line_D2C_num, R.id.a_line_D2C_name, R.id.a_line_D2C));
        lineList.put("D2CL", new PlayerVo(R.id.a_line_D2CL_ico, R.id.a_line_D2CL_num, R.id.a_line_D2CL_name, 0));
        lineList.put("D2L", new PlayerVo(R.id.a_line_D2L_ico, R.id.a_line_D2L_num, R.id.a_line_D2L_name, 0));
        lineList.put("DMR",	new PlayerVo(R.id.a_line_DMR_ico, R.id.a_line_DMR_num, R.id.a_line_DMR_name, 0));
        lineList.put("DMCR", new PlayerVo(R.id.a_line_DMCR_ico, R.id.a_line_DMCR_num, R.id.a_line_DMCR_name, 0));
        lineList.put("DMC",	new PlayerVo(R.id.a_line_DMC_ico, R.id.a_line_DMC_num, R.id.a_line_DMC_name, R.id.a_line_DMC));
        lineList.put("DMCL", new PlayerVo(R.id.a_line_DMCL_ico, R.id.a_line_DMCL_num, R.id.a_line_DMCL_name, 0));
        lineList.put("DML",	new PlayerVo(R.id.a_line_DML_ico, R.id.a_line_DML_num, R.id.a_line_DML_name, 0));
        lineList.put("MR", new PlayerVo(R.id.a_line_MR_ico, R.id.a_line_MR_num, R.id.a_line_MR_name, 0));
        lineList.put("MCR",	new PlayerVo(R.id.a_line_MCR_ico, R.id.a_line_MCR_num, R.id.a_line_MCR_name, 0));
        lineList.put("MC",	new PlayerVo(R.id.a_line_MC_ico, R.id.a_line_MC_num, R.id.a_line_MC_name, R.id.a_line_MC));
        lineList.put("MCL",	new PlayerVo(R.id.a_line_MCL_ico, R.id.a_line_MCL_num, R.id.a_line_MCL_name, 0));
        lineList.put("ML", new PlayerVo(R.id.a_line_ML_ico, R.id.a_line_ML_num, R.id.a_line_ML_name, 0));
        lineList.put("AMR",	new PlayerVo(R.id.a_line_AMR_ico, R.id.a_line_AMR_num, R.id.a_line_AMR_name, 0));
        lineList.put("AMCR", new PlayerVo(R.id.a_line_AMCR_ico, R.id.a_line_AMCR_num, R.id.a_line_AMCR_name, 0));
        lineList.put("AMC",	new PlayerVo(R.id.a_line_AMC_ico, R.id.a_line_AMC_num, R.id.a_line_AMC_name, R.id.a_line_AMC));
        lineList.put("AMCL", new PlayerVo(R.id.a_line_AMCL_ico, R.id.a_line_AMCL_num, R.id.a_line_AMCL_name, 0));
        lineList.put("AML",	new PlayerVo(R.id.a_line_AML_ico, R.id.a_line_AML_num, R.id.a_line_AML_name, 0));
        lineList.put("AR", new PlayerVo(R.id.a_line_AR_ico, R.id.a_line_AR_num, R.id.a_line_AR_name, 0));
        lineList.put("ACR", new PlayerVo(R.id.a_line_ACR_ico, R.id.a_line_ACR_num, R.id.a_line_ACR_name, 0));
        lineList.put("AC", new PlayerVo(R.id.a_line_AC_ico, R.id.a_line_AC_num, R.id.a_line_AC_name, R.id.a_line_AC));
        lineList.put("ACL", new PlayerVo(R.id.a_line_ACL_ico, R.id.a_line_ACL_num, R.id.a_line_ACL_name, 0));
        lineList.put("AL", new PlayerVo(R.id.a_line_AL_ico, R.id.a_line_AL_num, R.id.a_line_AL_name, 0));
        return lineList;
    }

    /**
     * Fills the shared list in slot order: index 0 holds the h_sub_1 ids and index 11 holds the
     * h_sub_12 ids. Every entry passes 0 as the fourth value.
     */
    public List<PlayerVo> getHSubList(){
        // Unlike the keyed map, this clear is required. Without it each call would append 12 more
        // entries, and the indices would no longer match the slot numbers.
        hSubList.clear();
        hSubList.add(new PlayerVo(R.id.h_sub_1_ico, R.id.h_sub_1_num, R.id.h_sub_1_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_2_ico, R.id.h_sub_2_num, R.id.h_sub_2_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_3_ico, R.id.h_sub_3_num, R.id.h_sub_3_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_4_ico, R.id.h_sub_4_num, R.id.h_sub_4_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_5_ico, R.id.h_sub_5_num, R.id.h_sub_5_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_6_ico, R.id.h_sub_6_num, R.id.h_sub_6_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_7_ico, R.id.h_sub_7_num, R.id.h_sub_7_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_8_ico, R.id.h_sub_8_num, R.id.h_sub_8_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_9_ico, R.id.h_sub_9_num, R.id.h_sub_9_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_10_ico, R.id.h_sub_10_num, R.id.h_sub_10_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_11_ico, R.id.h_sub_11_num, R.id.h_sub_11_name, 0));
        hSubList.add(new PlayerVo(R.id.h_sub_12_ico, R.id.h_sub_12_num, R.id.h_sub_12_name, 0));
        return hSubList;
    }

    /**
     * Writes the a_sub_1 to a_sub_12 ids into the same list used by getHSubList. The list returned
     * here and one returned earlier by getHSubList are the same object, and both now hold the
     * a_sub_ entries.
     */
    public List<PlayerVo> getASubList(){
        // As in getHSubList, clearing keeps the list at exactly 12 entries, so index i holds slot
        // i + 1.
        hSubList.clear();
        hSubList.add(new PlayerVo(R.id.a_sub_1_ico, R.id.a_sub_1_num, R.id.a_sub_1_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_2_ico, R.id.a_sub_2_num, R.id.a_sub_2_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_3_ico, R.id.a_sub_3_num, R.id.a_sub_3_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_4_ico, R.id.a_sub_4_num, R.id.a_sub_4_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_5_ico, R.id.a_sub_5_num, R.id.a_sub_5_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_6_ico, R.id.a_sub_6_num, R.id.a_sub_6_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_7_ico, R.id.a_sub_7_num, R.id.a_sub_7_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_8_ico, R.id.a_sub_8_num, R.id.a_sub_8_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_9_ico, R.id.a_sub_9_num, R.id.a_sub_9_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_10_ico, R.id.a_sub_10_num, R.id.a_sub_10_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_11_ico, R.id.a_sub_11_num, R.id.a_sub_11_name, 0));
        hSubList.add(new PlayerVo(R.id.a_sub_12_ico, R.id.a_sub_12_num, R.id.a_sub_12_name, 0));
        return hSubList;
    }

}
