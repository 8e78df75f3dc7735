package com.solverex.chocolatecakerecipe.myactivities;

import androidx.appcompat.app.AppCompatActivity;

public class RecipeDetailActivity extends AppCompatActivity {
}
